/*
 * Text tool: typing, colour and size all go to the selected TextWaterView, which is created over
 * the image on first use. On preview, every widget with text is drawn onto the bitmap through
 * drawInViewAndSave at its own centre, scale and rotation.
 */
package com.solraren.imagemaster.ui.txt

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.ToolConfig
import app.ui.color.ColorAdapter
import app.ui.color.TextWidgetListModel
import app.ui.seekbar.SeekBarListener
import app.ui.studio.StudioBaseActivity
import app.ui.textwater.TextWaterView
import app.util.TextChangeWatcher
import app.util.ToastUtils
import com.solraren.imagemaster.R
import com.solraren.imagemaster.ui.drawInViewAndSave

/**
 * 图片加文字: the typed text shows in a draggable text widget over the photo.
 */
class TextStudioActivity : StudioBaseActivity(R.layout.activity_studio_text) {

    private val widgets = mutableListOf<TextWidgetListModel>()

    /**
     * Returns the first selected widget. If there is none, it adds a full-size widget to the frame
     * and records it as selected, so later edits reach the same widget.
     */
    private fun currentWidget(): TextWaterView {
        widgets.firstOrNull { it.isSelected }?.tView?.let { return it }
        val widget = TextWaterView(this)
        findViewById<FrameLayout>(R.id.fl_txt_widgets).addView(widget,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        widgets.add(TextWidgetListModel(widget, true))
        return widget
    }

    override fun onImageLoaded() {
        findViewById<ImageView>(R.id.iv_studio_image).setImageBitmap(processedBitmap)
        findViewById<EditText>(R.id.et_txt_input).addTextChangedListener(TextChangeWatcher {
            currentWidget().setText(it)
            dirty = true
        })
        findViewById<RecyclerView>(R.id.rv_txt_colors).apply {
            layoutManager = LinearLayoutManager(this@TextStudioActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = ColorAdapter(ToolConfig.instance.colors.toMutableList()) { currentWidget().setTextColor(it) }
        }
        findViewById<SeekBar>(R.id.sb_txt_size).setOnSeekBarChangeListener(SeekBarListener {
            // Progress is offset by MIN_TEXT_SIZE, so progress 0 gives size 12.
            currentWidget().setTextSize(it + MIN_TEXT_SIZE)
        })
    }

    override fun processPreview() {
        // Widgets with no view or with empty text are left off the image.
        val texts = widgets.mapNotNull { it.tView }.filter { !it.text.isNullOrEmpty() }
        if (texts.isEmpty()) {
            ToastUtils.showToast("请输入文字")
            return
        }
        drawInViewAndSave(findViewById(R.id.iv_studio_image)) { canvas ->
            texts.forEach {
                it.splitLines()
                // Each widget's own centre, scale and rotation are passed in view coordinates, and
                // drawInViewAndSave's matrix maps them onto the bitmap.
                it.drawText(canvas, it.centerX, it.centerY, it.scale, it.rotation)
            }
        }
    }

    companion object {
        const val MIN_TEXT_SIZE = 12
    }
}
