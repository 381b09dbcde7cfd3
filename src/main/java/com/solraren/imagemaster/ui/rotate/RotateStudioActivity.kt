/*
 * Rotate tool: each button turns processedBitmap by 90 degrees, keeps the result and shows it. On
 * preview the turned bitmap is saved.
 */
package com.solraren.imagemaster.ui.rotate

import android.widget.Button
import android.widget.ImageView
import app.image.ImageUtils
import app.ui.studio.StudioBaseActivity
import com.solraren.imagemaster.R

/**
 * 图片旋转: each button turns the image by 90 degrees.
 */
class RotateStudioActivity : StudioBaseActivity(R.layout.activity_studio_rotate) {

    override fun onImageLoaded() {
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(processedBitmap)
        findViewById<Button>(R.id.btn_rotate_left).setOnClickListener { turn(-90f) }
        findViewById<Button>(R.id.btn_rotate_right).setOnClickListener { turn(90f) }
    }

    private fun turn(degrees: Float) {
        // Turns add up because each call rotates the previous result. Two right turns give 180
        // degrees, and a left turn followed by a right turn cancel out.
        processedBitmap = ImageUtils.rotateBitmapDegrees(processedBitmap, degrees)
        dirty = true
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(processedBitmap)
    }

    override fun processPreview() {
        SaveBitmapTask(this, photo) { openPreview() }.execute(processedBitmap)
    }
}
