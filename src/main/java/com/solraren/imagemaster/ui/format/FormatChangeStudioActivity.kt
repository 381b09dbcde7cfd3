/*
 * Format tool: the user picks one of three formats from AppConstants. On preview, the photo's file
 * name and format are rewritten to that extension before saving. A PNG or BMP source going to JPG
 * is first converted by PictureConverter from the original file, and the normal bitmap save is the
 * fallback.
 */
package com.solraren.imagemaster.ui.format

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.AppConstants
import app.image.ImageUtils
import app.image2.PictureConverter
import app.ui.format.FormatAdapter
import app.ui.format.FormatSupportModel
import app.ui.studio.StudioBaseActivity
import app.util.ToastUtils
import com.solraren.imagemaster.R
import java.io.File

/**
 * 格式转换: the chosen format becomes the saved file's type.
 */
class FormatChangeStudioActivity : StudioBaseActivity(R.layout.activity_studio_format) {

    /**
     * This stays empty until a format is tapped, and processPreview stops with a toast while it is
     * empty.
     */
    private var chosen = ""

    override fun onImageLoaded() {
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(processedBitmap)
        val formats = listOf(AppConstants.formatJpg, AppConstants.formatPng, AppConstants.formatWebp)
            .map { FormatSupportModel(it) }
        findViewById<RecyclerView>(R.id.rv_format_list).apply {
            layoutManager = LinearLayoutManager(this@FormatChangeStudioActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = FormatAdapter(formats.toMutableList()) { type ->
                chosen = type
                dirty = true
            }
        }
    }

    override fun processPreview() {
        if (chosen.isEmpty()) {
            ToastUtils.showToast("请选择要转换的格式")
            return
        }
        // The extension of fileName is what the save path reads to pick the format.
        photo.fileName = photo.fileName.substringBefore('.') + "." + chosen
        photo.format = chosen
        val converter = PictureConverter(photo.path)
        // currentType is read from PictureConverter's companion right after detectType has run on
        // this photo's path, so the check depends on this call coming first.
        converter.detectType()
        val fromPngOrBmp = PictureConverter.currentType == PictureConverter.TYPE_PNG ||
                PictureConverter.currentType == PictureConverter.TYPE_BMP
        if (chosen == AppConstants.formatJpg && fromPngOrBmp) {
            val jpegName = "${ImageUtils.createTimestampName()}.${AppConstants.formatJpg}"
            // On success the converter's file, under a new timestamp name, takes the place of the
            // save. Only the file name changes, and SaveBitmapTask is skipped.
            if (converter.convertToJpeg(File(ImageUtils.getPrivateAlbumDir(), jpegName).absolutePath)) {
                photo.fileName = jpegName
                openPreview()
                return
            }
            // Where the converter's encoder fails, the regular save writes the JPEG instead.
        }
        SaveBitmapTask(this, photo) { openPreview() }.execute(processedBitmap)
    }
}
