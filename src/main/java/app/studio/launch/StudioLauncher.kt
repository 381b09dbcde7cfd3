/*
 * Maps a tool type to its editing screen and passes a StudioMaterial under the "material" key.
 * selectAndLaunch opens the picture selection screen first and stores a one-shot callback in
 * ImagePicker's static slot. When that callback gets the picked photos, it launches the matching
 * editor with those photos and the tool's title. It then clears the slot and sends an analytics
 * event, except in debug builds.
 */
package app.studio.launch

import androidx.fragment.app.FragmentActivity

import com.solraren.imagemaster.model.StudioMaterial
import com.solraren.imagemaster.ui.cut.CutStudioActivity
import com.solraren.imagemaster.ui.format.FormatChangeStudioActivity
import com.solraren.imagemaster.ui.resize.ResizeStudioActivity
import com.solraren.imagemaster.ui.rotate.RotateStudioActivity
import com.solraren.imagemaster.ui.txt.TextStudioActivity
import com.solraren.imagemaster.ui.water.WaterMarkStudioActivity
import com.solraren.imagemaster.ui.zip.ZipStudioActivity
import com.solraren.imagetool.picker.PhotoItem
import com.solraren.imagetool.picker.PicSelectActivity
import com.umeng.analytics.MobclickAgent

import app.config2.AppConstants
import app.picker.ui.ImagePicker
import app.ui.home2.ToolItem
import app.util.AppUtils
import app.util.DebugLog

import org.jetbrains.anko.startActivity

/**
 * 根据工具类型打开对应的编辑页面
 */
fun FragmentActivity?.launch(type: Int, material: StudioMaterial = StudioMaterial()) {
    // A null receiver makes the call do nothing.
    if (this == null) {
        return
    }
    // A type that matches none of these branches opens nothing.
    when (type) {
        AppConstants.toolTypeCompress -> {
            startActivity<ZipStudioActivity>("material" to material)
        }
        AppConstants.toolTypeWatermark -> {
            startActivity<WaterMarkStudioActivity>("material" to material)
        }
        AppConstants.toolTypeResize -> {
            startActivity<ResizeStudioActivity>("material" to material)
        }
        AppConstants.toolTypeCrop -> {
            startActivity<CutStudioActivity>("material" to material)
        }
        AppConstants.toolTypeRotate -> {
            startActivity<RotateStudioActivity>("material" to material)
        }
        AppConstants.toolTypeFormat -> {
            startActivity<FormatChangeStudioActivity>("material" to material)
        }
        AppConstants.toolTypeText -> {
            startActivity<TextStudioActivity>("material" to material)
        }
    }
}

/**
 * 先打开图片选择页，选好图片后再打开对应的编辑页面
 */
fun FragmentActivity?.selectAndLaunch(itemModel: ToolItem) {
    if (this == null) {
        return
    }
    // The callback is set right after this call. Starting an activity is asynchronous, so the
    // callback is in place before the picker screen can deliver a pick.
    startActivity<PicSelectActivity>()

    ImagePicker.callback = object: ImagePicker.Callback {
        override fun onPhotosPicked(photoItem: ArrayList<PhotoItem>) {
            // The editor is started from the activity captured here, not from the picker screen.
            this@selectAndLaunch.launch(itemModel.type, StudioMaterial(photoItem, itemModel.title))
            // The slot is cleared after use, so a later pick does not reopen this tool.
            ImagePicker.callback = null
            val map = HashMap<String, Any>()
            map.put("name", itemModel.title)
            map.put("action", "首页点击")
            if (AppUtils.isDebug()) {
                DebugLog.logText("[debug] skip um event")
            } else {
                MobclickAgent.onEventObject(AppUtils.getContext(), AppConstants.toolSelectedKey, map)
            }
        }
    }
}
