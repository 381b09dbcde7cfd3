/*
 * Checks the crop, add-text and watermark studios by the pixels of their saved output. The crop
 * test picks the 1:1 ratio and drags the frame with synthetic touches. The text and watermark
 * tests type text, pick the second colour swatch (taken to be black) and count exact black pixels
 * in regions of the saved bitmap.
 */
package com.solraren.imagemaster

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.AppConstants
import com.solraren.imagemaster.ui.cut.CutStudioActivity
import com.solraren.imagemaster.ui.txt.TextStudioActivity
import com.solraren.imagemaster.ui.water.WaterMarkStudioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextAndCropStudiosTest {

    @Test
    fun cropSavesTheFramedPartInTheChosenRatio() {
        val source = writeImage("crop.png", 40, 30)
        val studio = openStudio<CutStudioActivity>(AppConstants.toolTypeCrop, photoOf(source, 40, 30))
        val sizes = studio.findViewById<RecyclerView>(R.id.rv_cut_sizes)
        // Scrolls the ratio list so the 1:1 label is laid out; the idle below lets that layout run
        // before the children are read.
        sizes.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        val labels = (0 until sizes.childCount).map { sizes.getChildAt(it).findViewById<TextView>(R.id.tv_ic_content) }
        // The click goes to the label's parent, the row that holds the click handler.
        labels.first { it.text == AppConstants.ratio1To1 }.let { (it.parent as View).performClick() }
        // Dragged far to the left, the square frame stops at the photo's left edge.
        val frame = studio.findViewById<View>(R.id.cfv_cut_frame)
        // x is in the frame view's own pixels; 200 then 0 drags left as far as possible.
        touch(frame, MotionEvent.ACTION_DOWN, 200f)
        touch(frame, MotionEvent.ACTION_MOVE, 0f)

        val bitmap = savedBitmap(studio)
        assertEquals(30, bitmap.width)
        assertEquals(30, bitmap.height)
        // The 30x30 square is cut from columns 0-29 of the 40x30 source. Red ends at column 19 and
        // blue starts at 20, where the source's halves meet.
        assertEquals(Color.RED, bitmap.getPixel(19, 15))
        assertEquals(Color.BLUE, bitmap.getPixel(20, 15))
    }

    @Test
    fun addTextDrawsTheTextInTheChosenColour() {
        val source = writeImage("text.png", 200, 150)
        val studio = openStudio<TextStudioActivity>(AppConstants.toolTypeText, photoOf(source, 200, 150))
        studio.findViewById<EditText>(R.id.et_txt_input).setText("HH")
        pickBlack(studio.findViewById(R.id.rv_txt_colors))
        studio.findViewById<SeekBar>(R.id.sb_txt_size).progress = 60
        shadowOf(Looper.getMainLooper()).idle()

        val bitmap = savedBitmap(studio)
        // Text should land around the middle of the 200x150 image, between x 70-130 and y 50-100.
        assertTrue(blackIn(bitmap, 70, 50, 130, 100) > 20)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // Both corners must be free of black, so the text is not spread over the whole image.
        assertEquals(0, blackIn(bitmap, 0, 0, 40, 30))
        assertEquals(0, blackIn(bitmap, 160, 120, 200, 150))
    }

    @Test
    fun watermarkInFillModeCoversTheWholeImage() {
        val source = writeImage("water.png", 200, 150)
        val studio = openStudio<WaterMarkStudioActivity>(AppConstants.toolTypeWatermark, photoOf(source, 200, 150))
        studio.findViewById<EditText>(R.id.et_water_text).setText("WM")
        pickBlack(studio.findViewById(R.id.rv_water_colors))
        studio.findViewById<CheckBox>(R.id.cb_water_fill).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()

        val bitmap = savedBitmap(studio)
        for ((left, top) in listOf(0 to 0, 100 to 0, 0 to 75, 100 to 75)) {
            // Each of the four 100x75 quarters of the 200x150 image must hold black, which shows
            // the watermark fill covers the whole image.
            assertTrue(blackIn(bitmap, left, top, left + 100, top + 75) > 20)
        }
    }

    private fun pickBlack(colors: RecyclerView) {
        // Index 1 of the colour list is taken to be black; the pixel checks depend on it.
        colors.getChildAt(1).findViewById<View>(R.id.iv_ic_color).performClick()
    }

    private fun blackIn(bitmap: Bitmap, left: Int, top: Int, right: Int, bottom: Int) =
        (left until right).sumOf { x -> (top until bottom).count { y -> bitmap.getPixel(x, y) == Color.BLACK } }

    private fun touch(view: View, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are the same, and y is fixed at the view's vertical middle, so
        // only x moves the frame.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.height / 2f, 0))
    }
}
