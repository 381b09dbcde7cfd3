/*
 * Compress tool: each SeekBar move decodes the original file again at a smaller size, shows it
 * together with its encoded size, and keeps it as processedBitmap for saving.
 */
package com.solraren.imagemaster.ui.zip

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.image.ImageUtils
import app.ui.seekbar.SeekBarListener
import app.ui.studio.StudioBaseActivity
import app.util.DecimalUtils
import com.solraren.imagemaster.R
import java.io.ByteArrayOutputStream

/**
 * 图片压缩: the SeekBar sets how far the picture is scaled down before it is saved.
 */
class ZipStudioActivity : StudioBaseActivity(R.layout.activity_studio_zip) {

    override fun onImageLoaded() {
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(processedBitmap)
        findViewById<SeekBar>(R.id.sb_zip_level).setOnSeekBarChangeListener(SeekBarListener { level ->
            compress(level)
        })
    }

    /**
     * level 0 keeps the photo; higher levels ask for (100 - level)% of its pixels per side.
     */
    private fun compress(level: Int) {
        // The maths uses whole numbers. Level 25 on a 4000x3000 photo asks for 4000*75/100 = 3000
        // by 2250.
        val pixelW = imageWidth * (100 - level) / 100
        val pixelH = imageHeight * (100 - level) / 100
        // The file is stored unturned: ask for its own sides, then turn the decode upright.
        val (fileW, fileH) = if (photo.rotation % 180 == 0) pixelW to pixelH else pixelH to pixelW
        // If the rotated decode comes back null, the function returns and leaves the previous
        // bitmap and label in place.
        val bitmap = ImageUtils.rotateBitmapDegrees(
            ImageUtils.decodeScaledBitmap(photo.path, fileW.coerceAtLeast(1), fileH.coerceAtLeast(1)), photo.rotation.toFloat()
        ) ?: return
        processedBitmap = bitmap
        dirty = true
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(bitmap)
        // The size shown is the length of the bitmap encoded in memory at quality 90 with
        // getCompressFormat(photo), not the size of any file.
        val bytes = ByteArrayOutputStream().also { bitmap.compress(ImageUtils.getCompressFormat(photo), 90, it) }.size()
        findViewById<TextView>(R.id.tv_icsc_px).text =
            "格式：${photo.format} 大小：${DecimalUtils.formatSize(bytes.toLong())} 尺寸：宽${bitmap.width} X 高${bitmap.height} "
    }

    override fun processPreview() {
        SaveBitmapTask(this, photo) { openPreview() }.execute(processedBitmap)
    }
}
