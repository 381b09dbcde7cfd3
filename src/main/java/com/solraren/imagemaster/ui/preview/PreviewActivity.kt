/*
 * Shows an image a studio has saved. It reads the StudioMaterial extra, loads the first photo's
 * file from the private album by its name, and updates that PhotoItem's path, size, sides and
 * rotation to describe the saved file. The same PhotoItem can then be saved to the public album,
 * opened in another tool through launch, or shared through a chooser with a FileProvider URI.
 */
package com.solraren.imagemaster.ui.preview

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.core.BaseActivity
import app.config2.AppConstants
import app.config2.ToolConfig
import app.image.ImageUtils
import app.studio.launch.launch
import app.ui.preview.Channel
import app.ui.preview.ChannelAdapter
import app.ui.preview.PreviewToolAdapter
import app.util.ToastUtils
import com.solraren.imagemaster.R
import com.solraren.imagemaster.model.StudioMaterial
import com.solraren.imagetool.picker.PhotoItem
import java.io.File

/**
 * Shows the image a studio saved; saves it to the album, hands it to another tool, or shares it.
 */
class PreviewActivity : BaseActivity() {

    private lateinit var photo: PhotoItem
    private lateinit var savedFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val material = intent.getParcelableExtra<StudioMaterial>("preview_photo")
        // Without a material or a first photo there is nothing to show, so the screen closes
        // before setContentView.
        if (material == null || material.currentPhotos.isEmpty()) {
            ToastUtils.showToast("图片信息为空")
            finish()
            return
        }
        setContentView(R.layout.activity_preview)
        // The studio saved its result in the private album under the photo's (new) file name.
        photo = material.currentPhotos[0]
        savedFile = File(ImageUtils.getPrivateAlbumDir(), photo.fileName)
        // A missing or unreadable file leaves bitmap null. The view then shows nothing, and width
        // and height keep the values that came with the material.
        val bitmap = BitmapFactory.decodeFile(savedFile.absolutePath)
        photo.path = savedFile.absolutePath
        photo.size = savedFile.length()
        // Rotation is set to 0 for the saved file, so a tool opened from here decodes it without
        // turning it again.
        photo.rotation = 0
        if (bitmap != null) {
            photo.width = bitmap.width
            photo.height = bitmap.height
        }
        findViewById<ImageView>(R.id.iv_ap_image).setImageBitmap(bitmap)
        findViewById<Button>(R.id.btn_ap_save).setOnClickListener { saveToAlbum() }

        val tools = ToolConfig.instance.tools
        findViewById<RecyclerView>(R.id.rv_ap_tools).apply {
            layoutManager = LinearLayoutManager(this@PreviewActivity, LinearLayoutManager.HORIZONTAL, false)
            // The title is found by type, and an unknown type gets an empty title. The updated
            // photo, which now points at the saved file, becomes the next tool's input.
            adapter = PreviewToolAdapter(tools.toMutableList()) { type ->
                val title = tools.firstOrNull { it.type == type }?.title ?: ""
                launch(type, StudioMaterial(arrayListOf(photo), title))
            }
        }
        // Each channel only labels the chooser. share sends the same generic image intent
        // whichever channel is tapped.
        val channels = listOf(
            AppConstants.shareWechatFriend, AppConstants.shareWechatMoments, AppConstants.shareQq,
            AppConstants.shareWeibo, AppConstants.shareDingtalk
        ).map { Channel(it) }
        findViewById<RecyclerView>(R.id.rv_ap_channels).apply {
            layoutManager = LinearLayoutManager(this@PreviewActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = ChannelAdapter(channels.toMutableList()) { channel -> share(channel) }
        }
    }

    private fun saveToAlbum() {
        // saveImage recycles the bitmap it is given, so it gets its own copy.
        val uri = ImageUtils.saveImage(this, BitmapFactory.decodeFile(savedFile.absolutePath), photo)
        if (uri != null) {
            ToastUtils.showToast("保存成功，保存路径：${ImageUtils.getAlbumFilePath(photo.fileName)}")
        } else {
            ToastUtils.showToast("保存失败")
        }
    }

    private fun share(channel: String) {
        // The authority must match a FileProvider declared as packageName plus .fileprovider, or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", savedFile)
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, channel))
    }
}
