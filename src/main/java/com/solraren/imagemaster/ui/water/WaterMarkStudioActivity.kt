/*
 * Watermark tool: every control edits one TextWaterView from the layout and marks the studio dirty
 * through changed. On preview the text is drawn once at the widget's position. In fill mode it is
 * also tiled across the area the image takes on screen, and drawInViewAndSave maps all of it onto
 * the bitmap.
 */
package com.solraren.imagemaster.ui.water

import android.graphics.RectF
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.ToolConfig
import app.ui.color.ColorAdapter
import app.ui.seekbar.SeekBarListener
import app.ui.studio.StudioBaseActivity
import app.ui.textwater.TextWaterView
import app.util.TextChangeWatcher
import app.util.ToastUtils
import com.solraren.imagemaster.R
import com.solraren.imagemaster.ui.drawInViewAndSave

/**
 * 文字水印: a text watermark with colour, transparency, size, rotation and a fill mode that
 * repeats it over the whole image.
 */
class WaterMarkStudioActivity : StudioBaseActivity(R.layout.activity_studio_water) {

    private lateinit var water: TextWaterView

    override fun onImageLoaded() {
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(processedBitmap)
        water = findViewById(R.id.twv_water)
        findViewById<EditText>(R.id.et_water_text).addTextChangedListener(TextChangeWatcher { changed { water.setText(it) } })
        findViewById<RecyclerView>(R.id.rv_water_colors).apply {
            layoutManager = LinearLayoutManager(this@WaterMarkStudioActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = ColorAdapter(ToolConfig.instance.colors.toMutableList()) { color -> changed { water.setTextColor(color) } }
        }
        findViewById<SeekBar>(R.id.sb_water_alpha).setOnSeekBarChangeListener(SeekBarListener { changed { water.setTransparent(it) } })
        findViewById<SeekBar>(R.id.sb_water_size).setOnSeekBarChangeListener(SeekBarListener {
            // MIN_TEXT_SIZE raises the size, so progress 0 gives 12.
            changed { water.setTextSize(it + MIN_TEXT_SIZE) }
        })
        findViewById<SeekBar>(R.id.sb_water_rotate).setOnSeekBarChangeListener(SeekBarListener { changed { water.setRotate(it) } })
        findViewById<CheckBox>(R.id.cb_water_fill).setOnCheckedChangeListener { _, checked ->
            changed {
                water.setFillMode(checked)
                water.invalidate()
            }
        }
    }

    /**
     * Wraps each control's edit so that it also marks the studio dirty.
     */
    private fun changed(change: () -> Unit) {
        change()
        dirty = true
    }

    override fun processPreview() {
        // With empty text there is nothing to draw, so preview stops with a toast.
        if (water.text.isNullOrEmpty()) {
            ToastUtils.showToast("请输入水印文字")
            return
        }
        val imageView = findViewById<ImageView>(R.id.iv_studio_image)
        drawInViewAndSave(imageView) { canvas ->
            water.splitLines()
            water.drawText(canvas, water.centerX, water.centerY, water.scale, water.rotation)
            if (water.fillMode) {
                // Repeat the text, one frame's size apart, over the image as the view shows it.
                val stepX = water.boundsF.width().coerceAtLeast(1f)
                val stepY = water.boundsF.height().coerceAtLeast(1f)
                // The ImageView's matrix maps the bitmap's rectangle to the area it takes on
                // screen, in the same view coordinates the canvas uses.
                val shown = RectF(0f, 0f, processedBitmap!!.width.toFloat(), processedBitmap!!.height.toFloat())
                imageView.imageMatrix.mapRect(shown)
                // Example: with a shown area from 0 to 300 and a step of 100, rows fall at 50,
                // 150, 250 and 350. The loops run until one step past the far edge.
                var y = shown.top + stepY / 2
                while (y < shown.bottom + stepY) {
                    var x = shown.left + stepX / 2
                    while (x < shown.right + stepX) {
                        // Every tile reuses the widget's scale and rotation; only the centre
                        // changes.
                        water.drawText(canvas, x.toInt(), y.toInt(), water.scale, water.rotation)
                        x += stepX
                    }
                    y += stepY
                }
            }
        }
    }

    companion object {
        const val MIN_TEXT_SIZE = 12
    }
}
