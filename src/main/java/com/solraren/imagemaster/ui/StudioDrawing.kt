/*
 * The text and watermark studios share this helper. It runs BitmapTransformTask on
 * processedBitmap, lets the caller draw with the task's matrix applied, and passes the finished
 * bitmap to SaveBitmapTask with a callback that calls openPreview.
 */
package com.solraren.imagemaster.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.widget.ImageView
import app.image.task.BitmapTransformTask
import app.ui.studio.StudioBaseActivity

/**
 * Draws onto a copy of the studio's bitmap in imageView's coordinates (BitmapTransformTask hands
 * the view-to-bitmap matrix), then saves the result and opens the preview.
 */
fun StudioBaseActivity.drawInViewAndSave(imageView: ImageView, draw: (Canvas) -> Unit) {
    BitmapTransformTask(this, imageView, object : BitmapTransformTask.TransformCallback {
        override fun drawTransformed(canvas: Canvas, matrix: Matrix, width: Int) {
            // save and restore bracket the concat, so the matrix applies only to the caller's
            // drawing and the canvas ends as it started.
            canvas.save()
            canvas.concat(matrix)
            draw(canvas)
            canvas.restore()
        }

        override fun onResult(bitmap: Bitmap) {
            StudioBaseActivity.SaveBitmapTask(this@drawInViewAndSave, photo) { openPreview() }.execute(bitmap)
        }
    }).execute(processedBitmap)
}
