/*
 * Photo picker screen. It asks for the read-images permission that fits the Android version, then
 * lists every image from MediaStore in the adapter, newest first. A tap passes the selection to
 * ImagePicker.callback and closes the screen. The camera button instead shoots into a new file in
 * the private album, and onActivityResult builds a PhotoItem from that file's header and EXIF
 * rotation before passing it on the same way.
 */
package com.solraren.imagetool.picker

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.core.BaseActivity
import app.image.ImageUtils
import app.image.ImageUtils.getExtensionOrJpg
import app.picker.ui.ImagePicker
import app.picker.ui.PhotoPickerAdapter
import app.util.ToastUtils
import com.solraren.imagemaster.R
import java.io.File

/**
 * Photo picker: the device's images, newest first; a tap hands the pick to ImagePicker.callback.
 */
class PicSelectActivity : BaseActivity() {

    private val photos = mutableListOf<PhotoItem>()
    private lateinit var adapter: PhotoPickerAdapter
    /**
     * Holds the file between openCamera and onActivityResult, which reads the photo from it.
     */
    private var cameraFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_select)
        adapter = PhotoPickerAdapter(photos, openCamera = { openCamera() })
        adapter.listener = object : PhotoPickerAdapter.OnSelectListener {
            override fun onImageSelect(images: ArrayList<PhotoItem>) {
                // A new ArrayList is passed on, separate from the list the adapter supplied.
                handOn(ArrayList(images))
            }
        }
        findViewById<RecyclerView>(R.id.rv_aps_photos).apply {
            layoutManager = GridLayoutManager(this@PicSelectActivity, 3)
            adapter = this@PicSelectActivity.adapter
        }
        findViewById<Button>(R.id.btn_aps_camera).setOnClickListener { openCamera() }

        if (ContextCompat.checkSelfPermission(this, readPermission) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos()
        } else {
            // Photos load only once permission is held. After a request, loadPhotos runs from the
            // result callback instead.
            requestPermissions(arrayOf(readPermission), REQUEST_READ)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_READ) return
        // A denial, or a cancelled request that delivers an empty result, leaves the grid empty
        // and shows a toast.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos()
        } else {
            ToastUtils.showToast("没有读取相册的权限")
        }
    }

    private fun loadPhotos() {
        val projection = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
        )
        // Clearing first makes a second load replace the list instead of appending to it.
        photos.clear()
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Cursor indexes follow the projection order: 0 is _ID, 1 is DATA, and so on up to
                // 6 for HEIGHT. Photos added at the same time are ordered by newer id first.
                photos.add(PhotoItem().apply {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
                    path = cursor.getString(1)
                    // Without a display name, the name is taken from the path, and it is empty if
                    // the path is null too.
                    fileName = cursor.getString(2) ?: File(path ?: "").name
                    format = fileName.getExtensionOrJpg()
                    mimeType = cursor.getString(3) ?: ""
                    size = cursor.getLong(4)
                    width = cursor.getInt(5)
                    height = cursor.getInt(6)
                })
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Fires the system camera into a file of the app's; onActivityResult hands that photo on.
     */
    private fun openCamera() {
        // Each shot gets a new file in the private album, named by createTimestampName.
        val file = File(ImageUtils.getPrivateAlbumDir(), "${ImageUtils.createTimestampName()}.jpg")
        cameraFile = file
        // The camera app writes through this content URI, and the write grant below allows it to.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: Exception) {
            ToastUtils.showToast("无法打开相机")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val file = cameraFile ?: return
        // Nothing is passed on for another request code, a cancelled shot, or a missing or empty
        // file, which all read as length 0.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || file.length() == 0L) return
        // inJustDecodeBounds reads only the header, filling outWidth, outHeight and outMimeType
        // without allocating pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        handOn(arrayListOf(PhotoItem().apply {
            path = file.absolutePath
            fileName = file.name
            format = fileName.getExtensionOrJpg()
            mimeType = bounds.outMimeType ?: "image/jpeg"
            size = file.length()
            // The sides are as stored in the file. rotation carries the EXIF turn that the studios
            // apply when they decode.
            width = bounds.outWidth
            height = bounds.outHeight
            rotation = ImageUtils.readExifRotation(file.absolutePath)
        }))
    }

    private fun handOn(picked: ArrayList<PhotoItem>) {
        // With no callback set, the pick is dropped but the screen still closes.
        ImagePicker.callback?.onPhotosPicked(picked)
        finish()
    }

    companion object {
        private const val REQUEST_READ = 11
        private const val REQUEST_CAMERA = 12
        /**
         * From API level TIRAMISU, images need READ_MEDIA_IMAGES; older versions use
         * READ_EXTERNAL_STORAGE.
         */
        private val readPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
    }
}
