/*
 * Drives the paths that hand a photo to a tool studio, using Robolectric with native graphics so
 * bitmaps hold real pixels. Photos come from the device's store through the picker grid, or from a
 * camera result written to the output Uri the picker supplies. A studio opened with no material
 * closes with a toast. Cancel closes a studio at once, or asks first once the image has changed.
 * The preview's save button writes to the album and the store. Each test builds its own
 * MainActivity and reads the next started intent off that activity's shadow.
 */
package com.solraren.imagemaster

import android.Manifest
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.AppConstants
import app.image.ImageUtils
import app.studio.launch.selectAndLaunch
import app.ui.home2.ToolItem
import com.solraren.imagemaster.model.StudioMaterial
import com.solraren.imagemaster.ui.MainActivity
import com.solraren.imagemaster.ui.preview.PreviewActivity
import com.solraren.imagemaster.ui.rotate.RotateStudioActivity
import com.solraren.imagemaster.ui.zip.ZipStudioActivity
import com.solraren.imagetool.picker.PicSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickAndPreviewTest {

    @Test
    fun pickingAPhotoOpensTheToolsStudioWithIt() {
        // The picker lists images from the store, so read access is granted before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val older = writeImage("older.png", 40, 30)
        val newer = writeImage("newer.png", 60, 20)
        insertIntoStore(older, 40, 30)
        // Inserted second, newer is expected first in the grid (child 0), and older second.
        insertIntoStore(newer, 60, 20)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.selectAndLaunch(ToolItem("图片旋转", AppConstants.toolTypeRotate))

        // The picker is built from the intent that selectAndLaunch started on home.
        val picker = Robolectric.buildActivity(PicSelectActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.rv_aps_photos)
        assertEquals(2, grid.childCount)
        // The expected title is size, dimensions and MIME type. The size part is replaced with
        // formatSize of the real file length, so the check does not depend on how many bytes the
        // PNG encoder wrote.
        assertEquals("120B  60x20  image/png".replace("120B", app.util.DecimalUtils.formatSize(newer.length())),
            grid.getChildAt(0).findViewById<TextView>(R.id.tv_iip_title).text.toString())
        grid.getChildAt(1).findViewById<android.view.View>(R.id.cl_iip_root).performClick()

        assertTrue(picker.isFinishing)
        // The studio start is recorded on home's shadow, not the picker's, while the picker itself
        // finishes.
        val studioIntent = shadowOf(home).nextStartedActivity
        assertEquals(RotateStudioActivity::class.java.name, studioIntent.component?.className)
        val material = studioIntent.getParcelableExtra<StudioMaterial>("material")!!
        assertEquals("图片旋转", material.title)
        val picked = material.currentPhotos.single()
        assertEquals("older.png", picked.fileName)
        // The picked photo's path holds the same bytes as the file that was copied into the store.
        assertEquals(older.readBytes().toList(), File(picked.path!!).readBytes().toList())
        val studio = Robolectric.buildActivity(RotateStudioActivity::class.java, studioIntent).setup().get()
        assertEquals("图片旋转", studio.findViewById<TextView>(R.id.tv_icst_title).text.toString())
        // 40 is older's width, so the studio decoded the picked photo unturned.
        assertEquals(40, studio.processedBitmap!!.width)
    }

    @Test
    fun aSidewaysPhotoFromTheStoreOpensUprightAndIsCompressedAndSavedUpright() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Stored 80x40 with EXIF orientation 6, so the photo is 40 wide and 80 high upright.
        insertIntoStore(writeSidewaysJpeg("portrait.jpg", 80, 40), 80, 40)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.selectAndLaunch(ToolItem("图片压缩", AppConstants.toolTypeCompress))
        val picker = Robolectric.buildActivity(PicSelectActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        picker.findViewById<RecyclerView>(R.id.rv_aps_photos).getChildAt(0).findViewById<android.view.View>(R.id.cl_iip_root).performClick()

        val studio = Robolectric.buildActivity(ZipStudioActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The size label shows the upright dimensions, width 40 and height 80, not the stored
        // 80x40.
        assertTrue(studio.findViewById<TextView>(R.id.tv_icsc_px).text.endsWith("尺寸：宽40 X 高80 "))
        // At this level the saved image is 20x40, half of the upright 40x80 on each side.
        studio.findViewById<android.widget.SeekBar>(R.id.sb_zip_level).progress = 50
        val saved = savedBitmap(studio)
        assertEquals(listOf(20, 40), listOf(saved.width, saved.height))
        // Turned clockwise, the stored left half (red) is now on top.
        val (top, bottom) = saved.getPixel(10, 5) to saved.getPixel(10, 35)
        // JPEG shifts exact colours, so the test compares red against blue rather than expecting
        // pure RED or BLUE.
        assertTrue(Color.red(top) > Color.blue(top) && Color.blue(bottom) > Color.red(bottom))
    }

    @Test
    fun aPhotoFromTheCameraIsHandedOnLikeAPickedOne() {
        // No read permission is granted here; the camera path does not go through the store's
        // grid.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.selectAndLaunch(ToolItem("图片压缩", AppConstants.toolTypeCompress))
        val picker = Robolectric.buildActivity(PicSelectActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        picker.findViewById<android.view.View>(R.id.btn_aps_camera).performClick()

        val capture = shadowOf(picker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Plays the camera app's part by writing a sideways 30x20 JPEG to the Uri the picker
        // passed as EXTRA_OUTPUT.
        picker.contentResolver.openOutputStream(output)!!.use { it.write(writeSidewaysJpeg("shot.jpg", 30, 20).readBytes()) }
        // The result carries null data, so the picker must find the photo through the output Uri
        // it chose itself.
        shadowOf(picker).receiveResult(capture.intent, android.app.Activity.RESULT_OK, null)

        assertTrue(picker.isFinishing)
        val photo = shadowOf(home).nextStartedActivity.getParcelableExtra<StudioMaterial>("material")!!.currentPhotos.single()
        assertEquals(30, photo.width)
        assertEquals(20, photo.height)
        // Width and height stay as stored, 30x20, and the EXIF turn is reported separately as
        // rotation 90.
        assertEquals(90, photo.rotation)
        assertTrue(photo.fileName.endsWith(".jpg"))
    }

    @Test
    fun aStudioOpenedWithoutMaterialClosesWithAToast() {
        // Built with no intent extras, so there is no "material" to read.
        val studio = Robolectric.buildActivity(ZipStudioActivity::class.java).setup().get()
        assertTrue(studio.isFinishing)
        assertEquals("图片信息为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelClosesAtOnceUntilTheImageChangesThenAsksFirst() {
        val source = writeImage("cancel.png", 30, 20)
        val clean = openStudio<RotateStudioActivity>(AppConstants.toolTypeRotate, photoOf(source, 30, 20))
        // Nothing has changed yet, so cancel finishes without a dialog.
        clean.findViewById<android.view.View>(R.id.btn_icst_cancel).performClick()
        assertTrue(clean.isFinishing)

        val changed = openStudio<RotateStudioActivity>(AppConstants.toolTypeRotate, photoOf(source, 30, 20))
        // One turn changes the image, so the next cancel must ask before closing.
        changed.findViewById<android.view.View>(R.id.btn_rotate_left).performClick()
        changed.findViewById<android.view.View>(R.id.btn_icst_cancel).performClick()
        assertTrue(!changed.isFinishing)
        val ask = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the queued work after the positive button, which is where the finish takes effect.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(changed.isFinishing)
    }

    @Test
    fun previewSavesTheImageIntoTheAlbumAndTheStore() {
        val source = writeImage("photo.png", 30, 20)
        val studio = openStudio<RotateStudioActivity>(AppConstants.toolTypeRotate, photoOf(source, 30, 20))
        val previewIntent = previewFrom(studio)
        assertEquals(PreviewActivity::class.java.name, previewIntent.component?.className)

        val preview = Robolectric.buildActivity(PreviewActivity::class.java, previewIntent).setup().get()
        // Save copies the previewed file into the album, shows a toast with the album path and
        // adds a row to the store.
        preview.findViewById<android.view.View>(R.id.btn_ap_save).performClick()

        val name = savedFile(previewIntent).name
        val album = File(ImageUtils.getAlbumFilePath(name)!!)
        val saved = BitmapFactory.decodeFile(album.absolutePath)
        assertEquals(30, saved.width)
        assertEquals(20, saved.height)
        assertEquals("保存成功，保存路径：${album.path}", ShadowToast.getTextOfLatestToast())
        preview.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA), MediaStore.Images.Media.DISPLAY_NAME + "=?", arrayOf(name), null)!!.use {
            assertTrue(it.moveToFirst())
            // The store row's DATA path points at a file of the same length as the album copy.
            assertEquals(album.length(), File(it.getString(0)).length())
        }
    }
}
