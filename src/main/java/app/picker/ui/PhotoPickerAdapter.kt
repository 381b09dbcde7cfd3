/*
 * Binds each PhotoItem into a grid cell showing its thumbnail, file size, rotation-corrected
 * dimensions and MIME type. With showCheck on, tapping toggles the item's isSelected flag, keeps
 * selectedCount and selectedImages in step, and stops at maxCount. With it off, every tap just
 * appends the item. After each change the listener gets the same selectedImages instance.
 */
package app.picker.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.solraren.imagetool.picker.PhotoItem
import com.bumptech.glide.Glide

import app.base.core.ListAdapter
import app.image.ImageUtils
import app.picker.R
import app.util.AppUtils
import app.util.DebugLog
import app.util.DecimalUtils
import app.util.ToastUtils

/**
 * 图选选择相册
 *
 * @param data 展示的数据
 * @param showCheck 是否显示选择
 * @param openCamera 打开相机的回调
 */
class PhotoPickerAdapter(
    data: MutableList<PhotoItem>,
    private var showCheck: Boolean = false,
    private var openCamera: () -> Unit
) : ListAdapter<PhotoItem>(data, R.layout.item_img_picker) {

    /**
     * Checked only when adding a selection, so deselecting always works.
     */
    private val maxCount = 9
    /**
     * Only the tap handler changes this count, in step with selectedImages.
     */
    private var selectedCount = 0

    /**
     * 选过的图片数据
     */
    val selectedImages = ArrayList<PhotoItem>()

    var listener: OnSelectListener? = null

    /**
     * The check icon comes from data.isSelected, so a recycled view shows the right state after
     * scrolling.
     */
    override fun bindItem(holderView: View, position: Int, data: PhotoItem) {
        Glide.with(mContext).load(data.uri).into(holderView.findViewById<ImageView>(R.id.iv_iip_pic))
        //是否显示选择框
        if (showCheck) {
            holderView.findViewById<ImageView>(R.id.iv_iip_check).visibility = View.VISIBLE
            holderView.findViewById<ImageView>(R.id.iv_iip_check).background =
                AppUtils.getDrawable(if (data.isSelected) R.mipmap.icon_checked else R.mipmap.icon_unchecked)
        } else {
            holderView.findViewById<ImageView>(R.id.iv_iip_check).visibility = View.GONE
        }
        //读取图片旋转角度，旋转 90/270 度时宽高互换
        data.orientation = ImageUtils.readExifRotation(data.path)
        // An EXIF rotation of 90 or 270 swaps the shown dimensions: a 4000x3000 item read as 90 is
        // labelled 3000x4000.
        val rotated = data.orientation == 90 || data.orientation == 270
        val width = if (rotated) data.height else data.width
        val height = if (rotated) data.width else data.height
        holderView.findViewById<TextView>(R.id.tv_iip_title).text =
            "${DecimalUtils.formatSize(data.size)}  ${width}x${height}  ${data.mimeType}"
        // A new listener is set on each bind and captures this position's data, so a tap always
        // acts on the item currently bound.
        holderView.findViewById<ConstraintLayout>(R.id.cl_iip_root).setOnClickListener {
            if (showCheck) {
                //多选模式：切换选择状态
                if (data.isSelected) {
                    selectedCount--
                    holderView.findViewById<ImageView>(R.id.iv_iip_check).background =
                        AppUtils.getDrawable(R.mipmap.icon_unchecked)
                    selectedImages.remove(data)
                    data.isSelected = false
                } else {
                    // With 9 selected, a tenth tap only shows a toast; it changes no state and
                    // does not call the listener.
                    if (selectedCount >= maxCount) {
                        ToastUtils.showShort("超过可选数量，最多可选择$maxCount 张")
                        return@setOnClickListener
                    }
                    selectedCount++
                    holderView.findViewById<ImageView>(R.id.iv_iip_check).background =
                        AppUtils.getDrawable(R.mipmap.icon_checked)
                    selectedImages.add(data)
                    data.isSelected = true
                }
                listener?.onImageSelect(selectedImages)
            } else {
                // Single mode appends on every tap, including repeated taps on one item, until
                // clearSelected empties the list.
                selectedImages.add(data)
                DebugLog.logText("$data selectedImages.size = ${selectedImages.size}")
                listener?.onImageSelect(selectedImages)
            }
        }
    }

    fun clearSelected() {
        selectedImages.clear()
    }

    interface OnSelectListener {
        fun onImageSelect(images: ArrayList<PhotoItem>)
    }


}
