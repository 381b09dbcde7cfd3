/*
 * Overlay that shades the image outside a crop rectangle and lets the user drag the rectangle, or
 * resize it by its bottom-right corner when no ratio is set. The rectangle is kept in bitmap
 * pixels. Each onDraw rebuilds the bitmap-to-view matrix for the current view size, and touch
 * deltas are divided by the same fit scale to turn finger movement into bitmap pixels.
 * setBitmapSize must be called first, because it resets the frame through setRatio.
 */
package com.solraren.imagemaster.ui.cut

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The crop frame drawn over a fitCenter ImageView of the same size. The frame is kept in bitmap
 * pixels; a ratio above 0 locks it to that width/height ratio, otherwise its corner can be dragged
 * to resize it. Dragging inside moves it, always within the bitmap.
 */
class CropFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Crop rectangle in bitmap pixels. CutStudioActivity reads it directly when it cuts the
     * bitmap.
     */
    val frame = RectF()
    /** Called when the user moves or resizes the frame. */
    var onChanged: (() -> Unit)? = null
    private var bitmapWidth = 0f
    private var bitmapHeight = 0f
    /**
     * A value of 0 or less means free. Starting free makes the first setBitmapSize cover the whole
     * bitmap.
     */
    private var ratio = -1f
    private val toView = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    private var resizing = false
    private val shade = Paint().apply { color = 0x88000000.toInt() }
    private val border = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    fun setBitmapSize(width: Int, height: Int) {
        bitmapWidth = width.toFloat()
        bitmapHeight = height.toFloat()
        setRatio(ratio)
    }

    /**
     * Locks the frame to the largest centred rectangle of ratio (width / height); 0 or less frees
     * it and makes it the whole bitmap.
     */
    fun setRatio(newRatio: Float) {
        ratio = newRatio
        if (ratio > 0) {
            var w = bitmapWidth
            // Example: a 400x300 bitmap at ratio 1 first tries 400x400, which is too tall. It
            // falls back to 300x300, with left at (400-300)/2 = 50 and top at 0.
            var h = w / ratio
            if (h > bitmapHeight) {
                h = bitmapHeight
                w = h * ratio
            }
            frame.set((bitmapWidth - w) / 2, (bitmapHeight - h) / 2, (bitmapWidth + w) / 2, (bitmapHeight + h) / 2)
        } else {
            frame.set(0f, 0f, bitmapWidth, bitmapHeight)
        }
        invalidate()
    }

    private fun scale(): Float {
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || width == 0 || height == 0) return 1f
        // This is the same factor as ScaleToFit.CENTER. For example, a 1000x500 bitmap in a
        // 500x500 view gives min(0.5, 1) = 0.5.
        return minOf(width / bitmapWidth, height / bitmapHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmapWidth <= 0) return
        toView.setRectToRect(RectF(0f, 0f, bitmapWidth, bitmapHeight),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        val shown = RectF().also { toView.mapRect(it, frame) }
        val image = RectF().also { toView.mapRect(it, RectF(0f, 0f, bitmapWidth, bitmapHeight)) }
        // Four bands cover the shown image outside the frame: full-width bands above and below it,
        // then left and right strips between its top and bottom, so no area is shaded twice.
        canvas.drawRect(image.left, image.top, image.right, shown.top, shade)
        canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, shade)
        canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, shade)
        canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, shade)
        canvas.drawRect(shown, border)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val s = scale()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                val shown = RectF().also { toView.mapRect(it, frame) }
                val reach = 24 * resources.displayMetrics.density
                // The corner grab works only in free mode and within 24dp of the frame's drawn
                // bottom-right corner. A touch anywhere else drags the whole frame. toView holds
                // the matrix from the last onDraw.
                resizing = ratio <= 0 && Math.hypot((event.x - shown.right).toDouble(), (event.y - shown.bottom).toDouble()) < reach
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.x - lastX) / s
                val dy = (event.y - lastY) / s
                lastX = event.x
                lastY = event.y
                if (resizing) {
                    // left and top stay where they are, and the lower bounds keep the frame at
                    // least one bitmap pixel wide and tall.
                    frame.right = (frame.right + dx).coerceIn(frame.left + 1, bitmapWidth)
                    frame.bottom = (frame.bottom + dy).coerceIn(frame.top + 1, bitmapHeight)
                } else {
                    // Each delta is clamped to the room left on that side, so the frame stops at
                    // the bitmap edge without changing size.
                    frame.offset(dx.coerceIn(-frame.left, bitmapWidth - frame.right),
                        dy.coerceIn(-frame.top, bitmapHeight - frame.bottom))
                }
                invalidate()
                onChanged?.invoke()
            }
        }
        return true
    }
}
