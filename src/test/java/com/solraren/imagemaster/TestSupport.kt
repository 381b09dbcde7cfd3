/*
 * Shared helpers for the Robolectric tests. They write known test images (a red left half and a
 * blue right half), insert them into the media store and wrap them as PhotoItems. They open a
 * studio through the app's launch path and save its result via the preview button. previewFrom
 * polls with idleUntil because saving finishes on a background thread; savedFile then finds the
 * output in the private album by the preview material's first file name.
 */
package com.solraren.imagemaster

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.studio.launch.launch
import app.ui.studio.StudioBaseActivity
import app.image.ImageUtils
import app.util.AppUtils
import com.solraren.imagemaster.model.StudioMaterial
import com.solraren.imagemaster.ui.MainActivity
import com.solraren.imagetool.picker.PhotoItem
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Runs the main looper until done() holds, for work that finishes on background threads. */
fun idleUntil(done: () -> Boolean) {
    // Gives background work ten seconds before the check below fails the test with "timed out".
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Runs results that background threads posted to the main thread, so done() can see them.
        shadowOf(Looper.getMainLooper()).idle()
        // A short sleep lets background threads progress between polls.
        Thread.sleep(5)
    }
}

/** A real image file: left half red, right half blue. */
fun writeImage(name: String, width: Int, height: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): File {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    Canvas(bitmap).apply {
        drawColor(Color.RED)
        // The clip starts at width / 2, so with a width of 41 the first 20 columns are red and the
        // other 21 blue.
        clipRect(width / 2, 0, width, height)
        drawColor(Color.BLUE)
    }
    val file = File(AppUtils.getApp().cacheDir, name)
    // Quality 100 matters only for lossy formats; PNG ignores it. A file of the same name in the
    // cache directory is overwritten.
    file.outputStream().use { bitmap.compress(format, 100, it) }
    return file
}

/** A JPEG stored sideways, as cameras store portraits: EXIF orientation 6 asks for a 90° turn. */
fun writeSidewaysJpeg(name: String, width: Int, height: Int): File =
    writeImage(name, width, height, Bitmap.CompressFormat.JPEG).also {
        android.media.ExifInterface(it.absolutePath).apply { setAttribute(android.media.ExifInterface.TAG_ORIENTATION, "6") }.saveAttributes()
    }

/**
 * Width and height come from the caller, not from decoding the file, and format is the extension
 * without its dot.
 */
fun photoOf(file: File, width: Int, height: Int) = PhotoItem().apply {
    path = file.absolutePath
    fileName = file.name
    format = file.extension
    size = file.length()
    this.width = width
    this.height = height
}

/** Adds an image to the device's store the way Android 10+ takes it: the row, then the bytes. */
fun insertIntoStore(file: File, width: Int, height: Int): Uri {
    val resolver = AppUtils.getApp().contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        // The MIME type is image/png for every file inserted, and the picker's row label shows
        // this value.
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(MediaStore.Images.Media.SIZE, file.length())
        put(MediaStore.Images.Media.WIDTH, width)
        put(MediaStore.Images.Media.HEIGHT, height)
    })!!
    // The row exists first, then the file's bytes are copied into the Uri it returned.
    resolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
    return uri
}

/** Opens the studio of a tool type the way the app does, through StudioLauncher's launch. */
fun <T : StudioBaseActivity> openStudio(type: Int, photo: PhotoItem, title: String = "tool"): T {
    // A fresh MainActivity hosts each launch, so its shadow holds only this one started intent.
    val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    host.launch(type, StudioMaterial(arrayListOf(photo), title))
    val intent: Intent = shadowOf(host).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Taps the studio's preview button and returns the preview's intent once the result is saved. */
fun previewFrom(studio: StudioBaseActivity): Intent {
    studio.findViewById<android.view.View>(R.id.btn_icst_preview).performClick()
    // Peeking leaves the intent queued; the line below then takes it, so a later call sees only
    // newer starts.
    idleUntil { shadowOf(studio).peekNextStartedActivity() != null }
    return shadowOf(studio).nextStartedActivity
}

/** The file the studio saved for the preview. */
fun savedFile(preview: Intent): File {
    val material = preview.getParcelableExtra<StudioMaterial>("preview_photo")!!
    // Only the first photo of the preview material is used.
    return File(ImageUtils.getPrivateAlbumDir(), material.currentPhotos[0].fileName)
}

/** Saves the studio's result through its preview button and decodes the saved file. */
fun savedBitmap(studio: StudioBaseActivity): Bitmap = BitmapFactory.decodeFile(savedFile(previewFrom(studio)).path)
