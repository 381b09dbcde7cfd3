/*
 * Saves each simple studio's output through its preview button and checks the file that comes out.
 * It covers compress, resize, rotate and format conversion. Each test opens a studio with
 * openStudio, changes a control, then decodes or reads the saved file that previewFrom and
 * savedFile locate.
 */
package com.solraren.imagemaster

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.AppConstants
import com.solraren.imagemaster.ui.format.FormatChangeStudioActivity
import com.solraren.imagemaster.ui.resize.ResizeStudioActivity
import com.solraren.imagemaster.ui.rotate.RotateStudioActivity
import com.solraren.imagemaster.ui.zip.ZipStudioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StudiosTest {

    @Test
    fun compressSavesFewerPixelsAndBytes() {
        // A JPEG at quality 100 gives the compressed output room to come out smaller in bytes.
        val source = writeImage("big.jpg", 200, 100, Bitmap.CompressFormat.JPEG)
        val studio = openStudio<ZipStudioActivity>(AppConstants.toolTypeCompress, photoOf(source, 200, 100))
        // At level 60 the 200x100 source is halved to 100x50, as both the label and the saved
        // bitmap confirm; setting the level also marks the studio dirty.
        studio.findViewById<SeekBar>(R.id.sb_zip_level).progress = 60
        assertTrue(studio.dirty)
        assertTrue(studio.findViewById<TextView>(R.id.tv_icsc_px).text.endsWith("尺寸：宽100 X 高50 "))

        val saved = savedFile(previewFrom(studio))
        val bitmap = BitmapFactory.decodeFile(saved.path)
        assertEquals(100, bitmap.width)
        assertEquals(50, bitmap.height)
        assertTrue(saved.length() < source.length())
    }

    @Test
    fun resizeSavesTheEnteredSizeAndRefusesZero() {
        val source = writeImage("resize.png", 40, 30)
        val studio = openStudio<ResizeStudioActivity>(AppConstants.toolTypeResize, photoOf(source, 40, 30))
        val width = studio.findViewById<EditText>(R.id.et_resize_width)
        val height = studio.findViewById<EditText>(R.id.et_resize_height)

        width.setText("0")
        studio.findViewById<android.view.View>(R.id.btn_icst_preview).performClick()
        assertEquals("请输入正确的尺寸", ShadowToast.getTextOfLatestToast())
        // A zero width must neither start the preview nor save anything.
        assertNull(shadowOf(studio).peekNextStartedActivity())

        width.setText("20")
        // Height follows width at the source's 40:30 ratio: 20 * 30 / 40 = 15.
        assertEquals("15", height.text.toString())
        val bitmap = savedBitmap(studio)
        assertEquals(20, bitmap.width)
        assertEquals(15, bitmap.height)
    }

    @Test
    fun rotateTurnsTheSavedImage() {
        val source = writeImage("rotate.png", 40, 30)
        val studio = openStudio<RotateStudioActivity>(AppConstants.toolTypeRotate, photoOf(source, 40, 30))
        // One clockwise turn swaps 40x30 into 30x40.
        studio.findViewById<android.view.View>(R.id.btn_rotate_right).performClick()

        val bitmap = savedBitmap(studio)
        assertEquals(30, bitmap.width)
        assertEquals(40, bitmap.height)
        // Turned clockwise, the red left half is now on top.
        assertEquals(Color.RED, bitmap.getPixel(15, 5))
        // The source is PNG, so the pure colours survive and can be compared exactly.
        assertEquals(Color.BLUE, bitmap.getPixel(15, 35))
    }

    @Test
    fun convertFormatWritesTheChosenType() {
        val png = writeImage("format.png", 40, 30)
        val toJpeg = openStudio<FormatChangeStudioActivity>(AppConstants.toolTypeFormat, photoOf(png, 40, 30))
        choose(toJpeg, "jpg")
        val jpeg = savedFile(previewFrom(toJpeg))
        assertEquals("jpg", jpeg.extension)
        // A JPEG file starts with the bytes FF D8, whatever extension it is given.
        assertEquals(listOf(0xFF, 0xD8), jpeg.readBytes().take(2).map { it.toInt() and 0xFF })
        // An odd-sized 41x31 source must keep its width of 41 after conversion to JPEG.
        val odd = openStudio<FormatChangeStudioActivity>(AppConstants.toolTypeFormat, photoOf(writeImage("odd.png", 41, 31), 41, 31))
        choose(odd, "jpg")
        assertEquals(41, BitmapFactory.decodeFile(savedFile(previewFrom(odd)).path).width)

        val toWebp = openStudio<FormatChangeStudioActivity>(AppConstants.toolTypeFormat, photoOf(png, 40, 30))
        choose(toWebp, "webp")
        val webp = savedFile(previewFrom(toWebp)).readBytes()
        assertEquals("RIFF", String(webp, 0, 4))
        // A WebP file is a RIFF container: "RIFF" in bytes 0-3 and "WEBP" in bytes 8-11.
        assertEquals("WEBP", String(webp, 8, 4))
    }

    private fun choose(studio: FormatChangeStudioActivity, type: String) {
        // Each row is taken to be a TextView, and first throws NoSuchElementException when no
        // laid-out row shows the type.
        val list = studio.findViewById<RecyclerView>(R.id.rv_format_list)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == type }.performClick()
    }
}
