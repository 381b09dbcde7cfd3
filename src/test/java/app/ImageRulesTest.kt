/*
 * Pins down the rules of the image helpers under Robolectric, with native graphics so that bitmaps
 * are really encoded and decoded. It covers file names mapped to extensions and compress formats,
 * sample sizes, EXIF and bitmap rotation, private and album saving, matrix and rectangle math,
 * URI-to-path resolution and header sniffing in PictureConverter. Each test builds its own inputs
 * in the cache dir through the file and photo helpers. PictureConverter reports its result through
 * a shared currentType, so each check of it must follow directly after its own detectType call.
 */
package app

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.os.AsyncTask
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.ImageView
import app.image.ImageUtils
import app.image.ImageUtils.getExtensionLower
import app.image.ImageUtils.getExtensionOrJpg
import app.image.Matrix3
import app.image.PathUtils
import app.image.ViewGeometry
import app.image.task.BitmapTransformTask
import app.image2.PictureConverter
import com.solraren.imagemaster.idleUntil
import com.solraren.imagetool.picker.PhotoItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageRulesTest {

    /**
     * A getter rather than a stored value, so each access resolves to the application of the test
     * that is running now.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * The default of one zero byte makes the file exist and be non-empty; only the header-sniffing
     * tests care about the actual bytes.
     */
    private fun file(name: String, bytes: ByteArray = ByteArray(1)) = File(context.cacheDir, name).apply { writeBytes(bytes) }

    /**
     * Only the file name is set on the item, and the format assertions below vary nothing else.
     */
    private fun photo(name: String) = PhotoItem().apply { fileName = name }

    @Test
    fun extensionsTakeWhatFollowsTheLastDot() {
        // The extension comes back lowercased, and an empty extension after the dot or a null name
        // falls back to jpg.
        assertEquals("png", "a.PNG".getExtensionOrJpg())
        assertEquals("jpg", "a.".getExtensionOrJpg())
        assertEquals("jpg", (null as String?).getExtensionOrJpg())
        // With several dots only the part after the last one counts, so a.b.png gives png.
        assertEquals("png", "a.b.png".getExtensionOrJpg())
        // getExtensionLower has no fallback: a name without a dot yields an empty string.
        assertEquals("", "a".getExtensionLower())
        assertEquals("jpg", "x.JPG".getExtensionLower())

        // The File overload also lowercases and uses the last dot; a name that starts with a dot,
        // a file that does not exist and a directory all give null.
        assertEquals("jpg", ImageUtils.getFileExtension(file("photo.edit.JPG")))
        // The file does exist here, so the null comes from the leading dot alone.
        assertNull(ImageUtils.getFileExtension(file(".hidden.jpg")))
        assertNull(ImageUtils.getFileExtension(File(context.cacheDir, "absent.jpg")))
        assertNull(ImageUtils.getFileExtension(context.cacheDir))

        assertEquals(Bitmap.CompressFormat.PNG, ImageUtils.getCompressFormat(photo("a.png")))
        assertEquals(Bitmap.CompressFormat.WEBP, ImageUtils.getCompressFormat(photo("a.webp")))
        assertEquals(Bitmap.CompressFormat.JPEG, ImageUtils.getCompressFormat(photo("a.jpeg")))
        // The compress format follows the last extension too, so a.b.png is PNG.
        assertEquals(Bitmap.CompressFormat.PNG, ImageUtils.getCompressFormat(photo("a.b.png")))
    }

    @Test
    fun sampleSizeIsTheLargestPowerOfTwoAboveTheRequest() {
        val options = BitmapFactory.Options().apply {
            outWidth = 4000
            outHeight = 3000
        }
        // Halving 4000x3000 twice reaches exactly 1000x750, so 4 is returned; a request equal to
        // the full size needs no subsampling and gives 1.
        assertEquals(4, ImageUtils.calculateInSampleSize(options, 1000, 750))
        assertEquals(1, ImageUtils.calculateInSampleSize(options, 4000, 3000))
    }

    @Test
    fun exifRotationAndBitmapRotation() {
        val jpeg = File(context.cacheDir, "exif.jpg")
        // A real JPEG is written first, because ExifInterface saves attributes only into an
        // existing JPEG file.
        jpeg.outputStream().use { Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(jpeg.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_270.toString())
            saveAttributes()
        }
        assertEquals(270, ImageUtils.readExifRotation(jpeg.path))
        // A path with no file reads as rotation 0 rather than throwing.
        assertEquals(0, ImageUtils.readExifRotation(File(context.cacheDir, "absent.jpg").path))

        val source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
        // A 90 degree turn swaps width and height, giving 2x4 from 4x2; the result is a new bitmap
        // and the source is recycled, so a caller must not use the source afterwards.
        val turned = ImageUtils.rotateBitmap(90, source)!!
        assertEquals(2, turned.width)
        assertEquals(4, turned.height)
        assertNotSame(source, turned)
        assertTrue(source.isRecycled)
    }

    @Test
    fun privateSavePicksTheFormatByExtension() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // Each save renames the item with an im_ prefix, so the written file is found under the
        // new name; only its first four bytes are returned for comparison.
        fun header(name: String): ByteArray {
            val item = photo(name)
            assertTrue(ImageUtils.saveBitmapToPrivate(bitmap, item))
            assertTrue(item.fileName.startsWith("im_"))
            return File(ImageUtils.getPrivateAlbumDir(), item.fileName).readBytes().copyOf(4)
        }
        // The PNG file signature starts with these four bytes.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        assertArrayEquals(png, header("a.png"))
        // bmp has no compress format of its own and is written as PNG. A name with no extension is
        // written as JPEG, whose data begins with the FF D8 start marker, and webp produces a RIFF
        // container.
        assertArrayEquals(png, header("a.bmp"))
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), header("a").copyOf(2))
        assertArrayEquals("RIFF".toByteArray(), header("a.webp"))
    }

    @Test
    fun aJpegSavedIntoTheAlbumKeepsItsBytes() {
        // The album file is nullable, so the !! fails the test early. Decoding the saved path back
        // to width 4 shows saveJpeg wrote a whole, readable image.
        val jpeg = ImageUtils.getAlbumFile("gallery.jpg")!!
        ImageUtils.saveJpeg(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), jpeg)
        assertEquals(4, BitmapFactory.decodeFile(jpeg.path).width)
    }

    @Test
    fun aTransformCancelledOnAFinishingScreenShowsNoDialog() {
        // The activity is finished before the task runs, so the cancellation path must cope with a
        // screen that can no longer show a dialog.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.finish()
        val task = BitmapTransformTask(activity, ImageView(activity), null)
        task.execute(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        task.cancel(false)
        // The test passes once the task reaches FINISHED without an exception escaping.
        idleUntil { task.status == AsyncTask.Status.FINISHED }
    }

    @Test
    fun matrixInvertUndoesScaleAndTranslate() {
        // Row-major 3x3 matrix: scale 2 and 4, translation 10 and 20. The inverse scales by 0.5
        // and 0.25 and translates by -10*0.5 = -5 and -20*0.25 = -5.
        val matrix = Matrix3(floatArrayOf(2f, 0f, 10f, 0f, 4f, 20f, 0f, 0f, 1f))
        val inverse = matrix.invert()
        assertArrayEquals(floatArrayOf(0.5f, 0f, -5f, 0f, 0.25f, -5f, 0f, 0f, 1f), inverse.values, 0f)
        // Post-concatenating the inverse must give the identity. Zero tolerance works because
        // every product here is exact in float.
        matrix.postConcat(inverse)
        assertArrayEquals(floatArrayOf(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f), matrix.values, 0f)
    }

    @Test
    fun viewGeometryRects() {
        val rect = Rect(0, 0, 10, 10)
        ViewGeometry.extendRect(rect, Rect(0, 0, 20, 5), 2, 8)
        assertEquals(Rect(0, 0, 20, 20), rect)
        // A null second rect leaves the target as it was.
        ViewGeometry.extendRect(rect, null, 2, 8)
        assertEquals(Rect(0, 0, 20, 20), rect)
        val centered = Rect(0, 0, 10, 10)
        ViewGeometry.centerExtendRect(centered, Rect(0, 0, 20, 5), 0, 0)
        assertEquals(Rect(-10, 0, 10, 15), centered)
        val rectF = RectF(0f, 0f, 10f, 10f)
        // The width stays 10 while the height becomes 17, which is 10 plus 6 plus 1.
        ViewGeometry.extendRectF(rectF, RectF(0f, 0f, 4f, 6f), 1)
        assertEquals(RectF(0f, 0f, 10f, 17f), rectF)

        val scaled = RectF(0f, 0f, 10f, 20f)
        // Scaling by 2 keeps the centre at (5, 10) and doubles the size to 20x40, so the edges
        // move to -5, -10, 15 and 30.
        ViewGeometry.scaleRectF(scaled, 2f)
        assertEquals(RectF(-5f, -10f, 15f, 30f), scaled)
        val point = Point(10, 0)
        // With the screen's y axis pointing down, a 90 degree turn about the origin carries (10,
        // 0) to (0, 10).
        ViewGeometry.rotatePoint(point, 0f, 0f, 90f)
        assertEquals(Point(0, 10), point)
        val moved = RectF(10f, -1f, 12f, 1f)
        // The rect's centre (11, 0) turns to (0, 11). Only the centre is checked, with a
        // tolerance, because float trigonometry leaves small errors.
        ViewGeometry.rotateRectF(moved, 0f, 0f, 90f)
        assertEquals(0f, moved.centerX(), 1e-4f)
        assertEquals(11f, moved.centerY(), 1e-4f)
    }

    @Test
    fun pathsFromFileAndContentUris() {
        // A file URI gives its path directly, while an https URI gives null.
        assertEquals("/sdcard/x.jpg", PathUtils.getPathFromUri(context, Uri.parse("file:///sdcard/x.jpg")))
        assertNull(PathUtils.getPathFromUri(context, Uri.parse("https://example.invalid/x.jpg")))
        // A MediaStore insert yields a content URI, and its resolved path ends with the extension
        // of the display name.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "stored.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        })!!
        assertTrue(PathUtils.getPathFromUri(context, uri)!!.endsWith(".png"))
        assertTrue(PathUtils.isMediaDocument(Uri.parse("content://com.android.providers.media.documents/document/image:1")))

        val downloads = "com.android.providers.downloads.documents"
        // DocumentsContract treats a URI as a document URI only if a provider with that authority
        // answers the documents interface. Registering one makes the built URI qualify, yet an
        // msf: id still resolves to null.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = downloads } })
        assertNull(PathUtils.getPathFromUri(context, DocumentsContract.buildDocumentUri(downloads, "msf:12")))
    }

    @Test
    fun pictureConverterReadsTypeSizeAndDepth() {
        // A minimal BMP, little-endian as the format requires. The 14-byte file header holds BM,
        // file size 66 and pixel offset 54. The info header starts at 40 bytes, width 3, height 1,
        // one plane and 24 bits per pixel. The rest stays zero, including one row of three 3-byte
        // pixels padded to 12 bytes.
        val bmp = ByteBuffer.allocate(54 + 12).order(ByteOrder.LITTLE_ENDIAN).apply {
            put('B'.code.toByte()); put('M'.code.toByte()); putInt(66); putInt(0); putInt(54)
            putInt(40); putInt(3); putInt(1); putShort(1); putShort(24)
        }.array()
        val bmpConverter = PictureConverter(file("p.bmp", bmp).path)
        bmpConverter.detectType()
        // currentType is read from the class, not the instance, so it holds what the latest
        // detectType set.
        assertEquals(PictureConverter.TYPE_BMP, PictureConverter.currentType)
        assertArrayEquals(intArrayOf(3, 1), bmpConverter.imageSize)
        assertEquals(PictureConverter.DEPTH_24BIT, bmpConverter.getBitDepth(bmpConverter.filePath))

        val png = File(context.cacheDir, "p.png")
        // A PNG from the platform encoder is used, so its 7x5 size comes from a genuine header.
        png.outputStream().use { Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pngConverter = PictureConverter(png.path)
        pngConverter.detectType()
        assertEquals(PictureConverter.TYPE_PNG, PictureConverter.currentType)
        assertArrayEquals(intArrayOf(7, 5), pngConverter.imageSize)

        // Three bytes, FF D8 FF, already give TYPE_JPEG, and text with no known signature gives
        // TYPE_UNKNOWN.
        PictureConverter(file("p.jpg", byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())).path).detectType()
        assertEquals(PictureConverter.TYPE_JPEG, PictureConverter.currentType)
        PictureConverter(file("p.txt", "text".toByteArray()).path).detectType()
        assertEquals(PictureConverter.TYPE_UNKNOWN, PictureConverter.currentType)
    }
}
