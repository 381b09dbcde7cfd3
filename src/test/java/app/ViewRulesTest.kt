/*
 * Drives adapters, dialogs and custom views under Robolectric with native graphics, through
 * clicks, touches and window attributes. It pins down single selection in the format and cut
 * lists, the picker's nine-photo cap, dialog sizes taken from screen ratios, line splitting and
 * dragging in the text view, and page turning in the horizontal view. Views are hosted by one
 * MainActivity per test instance, built on first use. rows binds an adapter's rows without a
 * RecyclerView, and touch feeds events straight into onTouchEvent.
 */
package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.core.ResizableDialog
import app.base.core.SideDialog
import app.dialog.SizedDialog
import app.picker.ui.PhotoPickerAdapter
import app.ui.cut.CutAdapter
import app.ui.cut.CutSize
import app.ui.format.FormatAdapter
import app.ui.format.FormatSupportModel
import app.ui.textwater.TextWaterView
import app.util.AppUtils
import com.melsaro.sdk.core.widget.HorizontalView
import com.solraren.imagemaster.R
import com.solraren.imagemaster.ui.MainActivity
import com.solraren.imagetool.picker.PhotoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewRulesTest {

    /**
     * Built on first use, so a test that never needs the screen does not start it.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** Binds every row of the adapter, as a RecyclerView would, and returns the row views. */
    private fun <VH : RecyclerView.ViewHolder> rows(adapter: RecyclerView.Adapter<VH>): List<View> {
        // The FrameLayout serves only as the inflation parent. A fresh holder is created for every
        // position, so rows are never recycled between items.
        val parent = FrameLayout(activity)
        return (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }.itemView
        }
    }

    @Test
    fun formatAndCutListsKeepOneSelection() {
        val formats = mutableListOf(FormatSupportModel("jpg"), FormatSupportModel("png"), FormatSupportModel("webp"))
        val chosen = mutableListOf<String>()
        val formatRows = rows(FormatAdapter(formats) { chosen.add(it) })
        // Every click reports its format, while the selected flag ends on the row clicked last and
        // is cleared on the others.
        formatRows[2].findViewById<View>(R.id.tv_ifc_ctx).performClick()
        formatRows[0].findViewById<View>(R.id.tv_ifc_ctx).performClick()
        assertEquals(listOf("webp", "jpg"), chosen)
        assertEquals(listOf(true, false, false), formats.map { it.isSelected })

        // Clicking the third size sets lockRatio on it and clears it on the others, including the
        // first, which started locked. Its ratio is width over height, 16/9.
        val sizes = listOf(CutSize("自由裁剪", lockRatio = true), CutSize("1：1", width = 1, height = 1), CutSize("16：9", width = 16, height = 9))
        val cutRows = rows(CutAdapter(sizes) {})
        cutRows[2].findViewById<View>(R.id.cl_ic_root).performClick()
        assertEquals(listOf(false, false, true), sizes.map { it.lockRatio })
        assertEquals(16f / 9, sizes[2].ratio)
    }

    @Test
    fun pickerTakesAtMostNinePhotosInMultiPick() {
        val photos = (1..10).map { PhotoItem().apply { path = "/absent/$it.jpg" } }.toMutableList()
        val adapter = PhotoPickerAdapter(photos, showCheck = true, openCamera = {})
        val photoRows = rows(adapter)
        // Clicking all ten rows picks the first nine; the tenth is refused, with a toast that
        // states the limit of 9.
        photoRows.forEach { it.findViewById<View>(R.id.cl_iip_root).performClick() }
        assertEquals(9, adapter.selectedImages.size)
        assertFalse(photos[9].isSelected)
        assertEquals("超过可选数量，最多可选择9 张", ShadowToast.getTextOfLatestToast())

        // Unpicking the first row frees a slot, so the tenth can now be picked. The selection
        // keeps pick order, which here equals list order from the second photo on.
        photoRows[0].findViewById<View>(R.id.cl_iip_root).performClick()
        photoRows[9].findViewById<View>(R.id.cl_iip_root).performClick()
        assertEquals(photos.drop(1), adapter.selectedImages)
        // A row bound anew shows each photo's own pick.
        val checked = (AppUtils.getDrawable(R.mipmap.icon_checked) as BitmapDrawable).bitmap
        val marks = rows(adapter).map { (it.findViewById<View>(R.id.iv_iip_check).background as BitmapDrawable).bitmap.sameAs(checked) }
        assertEquals(photos.map { it.isSelected }, marks)
    }

    @Test
    fun dialogsTakeTheirSizeFromTheScreenRatios() {
        // Expected sizes come from the display size, with each ratio applied and the result
        // truncated to an int.
        val screen = Point().also { activity.windowManager.defaultDisplay.getSize(it) }

        val sized = object : SizedDialog(activity, R.layout.fragment_home, 0.5f, 0.25f) {}
        sized.show()
        assertEquals((screen.x * 0.5).toInt(), sized.window!!.attributes.width)
        assertEquals((screen.y * 0.25).toInt(), sized.window!!.attributes.height)
        assertEquals(Gravity.CENTER, sized.window!!.attributes.gravity)
        // A height ratio of 0 gives wrap content.
        val content = object : SizedDialog(activity, R.layout.fragment_home, 0.5f, 0f) {}
        content.show()
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, content.window!!.attributes.height)

        // A ratio of -1 gives MATCH_PARENT and -2 gives WRAP_CONTENT, the values of those platform
        // constants. The gravity argument is used as given.
        val resizable = ResizableDialog(activity, R.layout.fragment_home, 0.8f, -1f, Gravity.BOTTOM)
        resizable.show()
        assertEquals((screen.x * 0.8).toInt(), resizable.window!!.attributes.width)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, resizable.window!!.attributes.height)
        assertEquals(Gravity.BOTTOM, resizable.window!!.attributes.gravity)
        val wrapping = ResizableDialog(activity, R.layout.fragment_home, -2f)
        wrapping.show()
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, wrapping.window!!.attributes.width)

        // SideDialog docks to the end edge at full height and content width.
        val side = SideDialog(activity)
        side.setContentView(R.layout.fragment_home)
        side.show()
        assertEquals(Gravity.END, side.window!!.attributes.gravity)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, side.window!!.attributes.height)
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, side.window!!.attributes.width)
    }

    @Test
    fun textWaterViewSplitsLinesAndDragsWhenTouchedOnItsText() {
        val view = TextWaterView(activity)
        // Trailing blank lines are dropped but an inner blank line is kept. Empty text leaves the
        // previous lines in place.
        view.text = "a\n\nb\n\n"
        view.splitLines()
        assertEquals(listOf("a", "", "b"), view.lines)
        view.text = ""
        view.splitLines()
        assertEquals(listOf("a", "", "b"), view.lines)

        // Laid out at 400x400, the text centre starts in the middle, at 200.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 400)
        assertEquals(200, view.centerX)
        view.setText("Hello")
        // The view is drawn once before any touch, as it would be on screen.
        view.draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)))

        // The text is drawn centred: a press on its first letter grabs it.
        val x = 200 - Paint().apply { textSize = TextWaterView.TEXT_SIZE }.measureText("Hello") / 2 + 3
        val y = view.boundsF.centerY()
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, x, y))
        assertEquals(TextWaterView.STATE_DRAGGING, view.touchState)
        // A move by (30, 20) shifts the centre from 200,200 to 230,220.
        touch(view, MotionEvent.ACTION_MOVE, x + 30, y + 20)
        assertEquals(230, view.centerX)
        assertEquals(220, view.centerY)

        // A press at 5,5, far from the text, is not consumed. It resets the state to idle and
        // clears the highlight.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 5f, 5f))
        assertEquals(TextWaterView.STATE_IDLE, view.touchState)
        assertFalse(view.highlighted)
    }

    @Test
    fun horizontalViewTurnsThePageAfterADragOfHalfAnItem() {
        // Three 100 px children sit in a 100 px view. A drag from x 90 to 30 covers 60 px, more
        // than half of an item's 100 px, so the index moves from 0 to 1.
        val pages = HorizontalView(activity)
        repeat(3) { pages.addView(View(activity), ViewGroup.LayoutParams(100, 100)) }
        pages.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 100, 100)
        touch(pages, MotionEvent.ACTION_DOWN, 90f, 50f)
        touch(pages, MotionEvent.ACTION_MOVE, 30f, 50f)
        touch(pages, MotionEvent.ACTION_UP, 30f, 50f)
        assertEquals(1, pages.index)
    }

    /**
     * Down time and event time are the same, and the event goes straight to onTouchEvent, so
     * dispatch and interception never run.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float): Boolean {
        val now = SystemClock.uptimeMillis()
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }
}
