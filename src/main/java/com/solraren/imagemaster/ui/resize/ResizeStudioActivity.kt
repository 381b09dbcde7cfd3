/*
 * Resize tool: two fields start at the photo's sides and keep its ratio, because editing one
 * rewrites the other. On preview the bitmap is scaled to the two typed values.
 */
package com.solraren.imagemaster.ui.resize

import android.graphics.Bitmap
import android.widget.EditText
import android.widget.ImageView
import app.ui.studio.StudioBaseActivity
import app.util.TextChangeWatcher
import app.util.ToastUtils
import com.solraren.imagemaster.R

/**
 * 尺寸修改: width and height fields; typing one side sets the other from the photo's ratio.
 */
class ResizeStudioActivity : StudioBaseActivity(R.layout.activity_studio_resize) {

    private lateinit var widthInput: EditText
    private lateinit var heightInput: EditText
    /** True while one field is being filled from the other, so the two watchers don't loop. */
    private var syncing = false

    override fun onImageLoaded() {
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(processedBitmap)
        widthInput = findViewById(R.id.et_resize_width)
        heightInput = findViewById(R.id.et_resize_height)
        widthInput.setText(imageWidth.toString())
        heightInput.setText(imageHeight.toString())
        widthInput.addTextChangedListener(TextChangeWatcher { follow(it, heightInput, imageHeight, imageWidth) })
        heightInput.addTextChangedListener(TextChangeWatcher { follow(it, widthInput, imageWidth, imageHeight) })
    }

    /**
     * The proportion uses whole numbers. Typing 500 as the width of a 4000x3000 photo gives
     * 500*3000/4000 = 375 for the height. Non-numeric text and a zero side are ignored.
     */
    private fun follow(typed: String, other: EditText, otherSide: Long, thisSide: Long) {
        if (syncing || thisSide <= 0) return
        val value = typed.toLongOrNull() ?: return
        dirty = true
        syncing = true
        // setText fires the other field's watcher, which returns at once because syncing is still
        // true.
        other.setText((value * otherSide / thisSide).toString())
        syncing = false
    }

    override fun processPreview() {
        // Blank or non-numeric text becomes 0, which the check below rejects.
        val width = widthInput.text.toString().toIntOrNull() ?: 0
        val height = heightInput.text.toString().toIntOrNull() ?: 0
        if (width <= 0 || height <= 0) {
            ToastUtils.showToast("请输入正确的尺寸")
            return
        }
        // true turns on bilinear filtering while scaling.
        val resized = Bitmap.createScaledBitmap(processedBitmap!!, width, height, true)
        SaveBitmapTask(this, photo) { openPreview() }.execute(resized)
    }
}
