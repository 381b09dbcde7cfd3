/*
 * Crop tool: it shows processedBitmap under a CropFrameView sized to the image and turns a chosen
 * CutSize into the frame's ratio. On preview it cuts the framed pixels out and saves them.
 */
package com.solraren.imagemaster.ui.cut

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.AppConstants
import app.ui.cut.CutAdapter
import app.ui.cut.CutSize
import app.ui.studio.StudioBaseActivity
import com.solraren.imagemaster.R

/**
 * 图片裁剪: the chosen ratio locks the frame over the photo; the framed part is saved.
 */
class CutStudioActivity : StudioBaseActivity(R.layout.activity_studio_cut) {

    private lateinit var cropFrame: CropFrameView

    override fun onImageLoaded() {
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(processedBitmap)
        cropFrame = findViewById(R.id.cfv_cut_frame)
        cropFrame.setBitmapSize(imageWidth.toInt(), imageHeight.toInt())
        // Any drag or resize of the frame marks the studio dirty, as choosing a size below does.
        cropFrame.onChanged = { dirty = true }
        val sizes = listOf(
            CutSize(AppConstants.cropOriginalRatio, width = imageWidth.toInt(), height = imageHeight.toInt()),
            CutSize(AppConstants.cropFree, lockRatio = true),
            CutSize(AppConstants.ratio1To1, width = 1, height = 1),
            CutSize(AppConstants.ratio2To3, width = 2, height = 3),
            CutSize(AppConstants.ratio3To2, width = 3, height = 2),
            CutSize(AppConstants.ratio4To3, width = 4, height = 3),
            CutSize(AppConstants.ratio3To4, width = 3, height = 4),
            CutSize(AppConstants.ratio16To9, width = 16, height = 9),
            CutSize(AppConstants.ratio9To16, width = 9, height = 16)
        )
        findViewById<RecyclerView>(R.id.rv_cut_sizes).apply {
            layoutManager = LinearLayoutManager(this@CutStudioActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = CutAdapter(sizes) { size ->
                cropFrame.setRatio(size.ratio)
                dirty = true
            }
        }
    }

    override fun processPreview() {
        // The frame is already in bitmap pixels, so it indexes processedBitmap directly with no
        // view mapping.
        val frame = cropFrame.frame
        // toInt truncates each edge. Width and height are floored at 1 because createBitmap
        // rejects a zero size.
        val cropped = Bitmap.createBitmap(
            processedBitmap!!, frame.left.toInt(), frame.top.toInt(),
            frame.width().toInt().coerceAtLeast(1), frame.height().toInt().coerceAtLeast(1)
        )
        // The cropped bitmap, not processedBitmap, goes to SaveBitmapTask, whose callback opens
        // the preview.
        SaveBitmapTask(this, photo) { openPreview() }.execute(cropped)
    }
}
