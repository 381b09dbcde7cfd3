/*
 * Provides static image helpers: decoding files at reduced size with EXIF rotation, rotating and
 * tinting, capturing views, and writing bitmaps to a public album folder, to DCIM or to an
 * app-private folder. Each saved file is then registered through MediaStore or a media-scanner
 * broadcast. Paths are built in a chain: getPictureDir feeds getAlbumFile, which feeds
 * getAlbumFilePath, and insertImageToGallery, saveImage and newTempFile use that chain to place
 * files under ALBUM_DIR. Several save methods recycle the bitmap they receive, so callers must not
 * draw it afterwards. The extension helpers take the lowercased text after the last dot, and that
 * drives both the format choice and the MIME type.
 */
package app.image

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.solraren.imagetool.picker.PhotoItem

import app.util.AppUtils
import app.util.DebugLog
import app.util.ToastUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no fields, so the file system and the application context from AppUtils are the only state
 * these functions share.
 */
object ImageUtils {

/**
 * 保存到手机相册
 */
fun saveJpeg(src: Bitmap, file: File): Boolean {
    // The bytes are written at quality 100 to the given file, but the gallery step at the end
    // registers the album path built from file.name, so the two match only when file already lives
    // in the album folder.
    try {
        val fileOutputStream = BufferedOutputStream(FileOutputStream(file))
        src.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)

        // On success src is recycled here, so the caller's bitmap is unusable after this call.
        if (!src.isRecycled) {
            src.recycle()
        }
        fileOutputStream.close()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        return false
    } catch (e: IOException) {
        e.printStackTrace()
        return false
    }

    // Called without a bitmap, so insertImageToGallery only records metadata and writes no pixels;
    // true means both the write and the store insert succeeded.
    return insertImageToGallery(file)

}

/**
 * 保存文件到 Gallery 图像库中
 * format: 需要保存的格式 PNG/JPEG 等; bitmap 为 null 时不会调用 bitmap.compress
 */
fun insertImageToGallery(file: File, bitmap: Bitmap? = null, format: CompressFormat? = CompressFormat.PNG): Boolean {
    val values = ContentValues()
    // 获取文件的全路径名称。
    var path: String? = ""
    val savePhotoFile: File
    var out: FileOutputStream?
    path = getAlbumFilePath(file.name)
    values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
    values.put(MediaStore.Images.Media.SIZE, file.length())
    values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file))
    if (bitmap != null) {
        values.put(MediaStore.Images.Media.HEIGHT, bitmap.height)
        values.put(MediaStore.Images.Media.WIDTH, bitmap.width)
    }

    try {
        savePhotoFile = File(path)
        // Only a bitmap is written: without one the file at the album path is registered as it is.
        if (bitmap != null) {
            out = FileOutputStream(savePhotoFile)
            // PNG is lossless and ignores the quality argument, so 90 only matters for JPEG or
            // WEBP.
            bitmap.compress(format, 90, out)
            out.flush()
            out.close()
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        return false
    } catch (e: IOException) {
        e.printStackTrace()
        return false
    }

    // DATA points the store at the album path, which is the file written above when a bitmap was
    // given.
    values.put(MediaStore.Images.Media.DATA, path)
    DebugLog.logText("savePhotoAlbum path = $path")
    try {
        // insert returns null when the store refuses the row, and any throwable is caught, so both
        // give false; the toast is shown only on success.
        if (AppUtils.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) != null) {
            ToastUtils.showToast("保存成功，保存路径：$path")
            return true
        } else {
            return false
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return false
    }
}

/**
 * Rotates about the origin with filtering; for example, 90 degrees on a 400x300 bitmap yields
 * 300x400. If memory runs out, the original bitmap is returned unchanged, so the result is never
 * null.
 */
fun rotateBitmap(degrees: Int, bitmap: Bitmap): Bitmap? {
    //旋转图片 动作
    val matrix = Matrix()
    matrix.postRotate(degrees.toFloat());
    // 创建新的图片
    var rotatedBitmap: Bitmap? = null
    try {
        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    } catch (e: OutOfMemoryError) {
    }

    if (rotatedBitmap == null) {
        rotatedBitmap = bitmap
    }
    // The source is recycled only when a distinct bitmap came back, so the fallback path never
    // hands out a recycled bitmap.
    if (bitmap != rotatedBitmap) {
        bitmap.recycle()
    }
    return rotatedBitmap
}

/**
 * 根据颜色资源ID值更改图片颜色显示
 */
fun ImageView.applyTint(@DrawableRes drawableId: Int, @ColorRes colorId: Int) {
    // The !! turns a missing drawable into a NullPointerException right here.
    val drawable = ContextCompat.getDrawable(AppUtils.getApp(), drawableId)!!
    // mutate gives this view its own drawable state, so the tint does not spread to other users of
    // the same resource.
    val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
    //设置新的颜色
    DrawableCompat.setTintList(wrappedDrawable, ContextCompat.getColorStateList(AppUtils.getApp(), colorId))
    setImageDrawable(wrappedDrawable)
}

/**
 * Names the subfolder that getPictureDir, getPrivateAlbumDir and the RELATIVE_PATH in saveImage
 * all share.
 */
const val ALBUM_DIR = "IMImage"

/**
 * 将图片保存到相册(即Uri）
 *
 * 从 photoItem 中读取图片 width/height 等值
 */
fun saveImage(context: Context?, bitmap: Bitmap?, photoItem: PhotoItem): Uri? {
    // A null context returns null before anything is written.
    if (null == context) {
        return null
    }
    val fileName: String = photoItem.fileName
    if (photoItem.format == "webp") {
    }
    val savePhotoFile: File?
    var out: BufferedOutputStream?
    try {
        // If getAlbumFile returns null, the stream constructor throws and the catch below only
        // logs it; the existence check further down then decides the result.
        savePhotoFile = getAlbumFile(fileName)
        out = BufferedOutputStream(FileOutputStream(savePhotoFile))
        if (bitmap != null) {
            // Opening the stream truncates the file first, so a null bitmap leaves an empty file
            // and the length check below returns null.
            bitmap.compress(getCompressFormat(photoItem), 90, out)
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        out.close()
    } catch (e: Throwable) {
        e.printStackTrace()
    }

    var imageFilePath: String? = ""

    imageFilePath = getAlbumFilePath(fileName)

    if (imageFilePath == null || imageFilePath.isEmpty()) {
        return null
    }
    val f = File(imageFilePath)
    // A missing or zero-length file is the only failure signal from the write step above.
    if (!f.exists() || f.length() == 0L) {
        DebugLog.logText("文件不存在，保存失败")
        return null
    }

    val width = photoItem.width
    val height = photoItem.height

    var uri: Uri? = null
    val values = ContentValues(2)
    // The MIME subtype is the raw lowercase extension; for example, "a.png" gives "image/png", and
    // a name without an extension gives "image/jpeg".
    var filePostfix = imageFilePath.getExtensionLower()
    if (TextUtils.isEmpty(filePostfix)) {
        filePostfix = "jpeg"
    }
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/$filePostfix")
    // From Android 10 on the store refuses DATA: it takes the name and folder, and the bytes
    // through its own stream.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$ALBUM_DIR")
    } else {
        values.put(MediaStore.Images.Media.DATA, imageFilePath)
    }
    // The dimensions come from photoItem, not from the bitmap, so they describe the item as
    // recorded.
    values.put(MediaStore.Images.Media.HEIGHT, height)
    values.put(MediaStore.Images.Media.WIDTH, width)
    // A null uri is returned as is, and the album file written above stays on disk.
    uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
        // On Android 10 and later, the album file's bytes are copied into the new entry's own
        // stream; the album file itself is left in place.
        context.contentResolver.openOutputStream(uri)?.use { out -> f.inputStream().use { it.copyTo(out) } }
    }
    // The scan broadcast is sent on every version, whether or not the insert succeeded.
    val localIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f))
    AppUtils.getApp().sendBroadcast(localIntent)
    return uri
}

/**
 * 获取图片的格式
 */
fun getCompressFormat(currentPhoto: PhotoItem): Bitmap.CompressFormat {
    // The extension starts at the last dot, so "a.b.png" gives PNG. No extension, "jpg" and
    // "jpeg" give JPEG.
    return when (currentPhoto.fileName.getExtensionLower()) {
        "png" -> CompressFormat.PNG
        "webp" -> CompressFormat.WEBP
        else -> CompressFormat.JPEG
    }
}


// ########
// 图片工具
// ########
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // Raw height and width of image
    val height = options.outHeight// 原图的宽高
    val width = options.outWidth
    var inSampleSize = 1

    // Requires outWidth and outHeight from a bounds-only decode. Example: a 4000x3000 image with a
    // request of 1000x750 gives halves 2000 and 1500; the loop doubles to 2 and then 4, stops at 8
    // because 500 < 1000, and returns 4, which decodes to 1000x750.
    if (height > reqHeight || width > reqWidth) {

        val halfHeight = height / 2
        val halfWidth = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }

    // Always a power of two; it is 1 when the image is no larger than requested.
    return inSampleSize
}

/**
 * Reads the view's drawing cache and returns null when no cache exists, for example for a view of
 * zero size.
 */
fun captureView(view: View): Bitmap? {
    view.isDrawingCacheEnabled = true
    view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
    var bitmap: Bitmap? = null
    val drawingCache = view.drawingCache
    if (null != drawingCache && !drawingCache.isRecycled) {
        // Copies the cache so the result survives destroyDrawingCache below.
        bitmap = Bitmap.createBitmap(drawingCache)
    }
    view.destroyDrawingCache()
    view.isDrawingCacheEnabled = false
    return bitmap
}

/**
 * 获取外部存储的 PICTURES album 目录
 */
fun getPictureDir(): File? {
    // 在手机上的相册创建一个文件夹
    val pictureDir = (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        Environment.getExternalStorageDirectory()
    else
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            ) ?: Environment.getExternalStorageDirectory()

    // Returns the public Pictures/ALBUM_DIR folder. If mkdirs fails, it falls back to the storage
    // root, so callers may end up writing there.
    val pictureAlbumPath = File(pictureDir, ALBUM_DIR)
    return when {
        // 已经存在
        pictureAlbumPath.isDirectory -> pictureAlbumPath
        // 存在同名文件,先删除
        pictureAlbumPath.isFile -> {
            // A plain file with the folder's name would block mkdirs, so it is deleted first.
            pictureAlbumPath.delete()
            if (pictureAlbumPath.mkdirs()) pictureAlbumPath else Environment.getExternalStorageDirectory()
        }
        // 正常创建文件路径的流程
        else -> {
            if (pictureAlbumPath.mkdirs()) pictureAlbumPath else Environment.getExternalStorageDirectory()
        }
    }
}

/*
* 清空目录
* @param dir
*/
fun clearDirectory(dir: File?) {
    // Recurses depth first and empties subfolders before deleting them, because File.delete only
    // removes empty folders; dir itself is kept, and failures are only logged.
    try {
        if (dir == null) {
            DebugLog.logText("not a path")
            return
        }
        // listFiles returns null when dir is not a folder or cannot be read.
        val files = dir.listFiles()
        if (files == null) {
            DebugLog.logText("not a readable directory: $dir")
            return
        }
        for (file in files) {
            if (file.isDirectory) {
                clearDirectory(file)
            }
            if (!file.delete()) { // 删除文件
                DebugLog.logText("failed to delete file: $file")
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * 根据图片的文件名获取图片的所在路径
 */
fun getAlbumFile(name: String): File? {
    // Builds the path only and creates no file; it returns null when no existing album folder is
    // available.
    val dir: File? = getPictureDir()
    return if (dir != null && dir.exists()) File(dir, name) else null
}

/**
 * 根据图片的文件名获取图片的所在路径
 */
fun getAlbumFilePath(name: String): String? {
    val albumFile: File? = getAlbumFile(name)
    // Same null rule as getAlbumFile, returned as a path string.
    return if (null != albumFile) albumFile.getPath() else null
}

/**
 * 获取Mime-type
 */
fun getMimeType(file: File?): String? {
    val ext: String? = getFileExtension(file)
    var type = "file/*"
    if (ext != null) {
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        if (mime.isNullOrEmpty())
            return type
        else
            type = mime
    }
    return type
}

/**
 * 获取文件的后缀名 "jpeg"
 */
fun getFileExtension(file: File?): String? {
    var extension: String? = null
    // Returns null for a missing file, a folder, a name starting with a dot or a name without a
    // dot; "a." yields an empty string.
    if (file != null && file.exists() && !file.isDirectory()) {
        val fileName = file.getName()
        if (fileName == "")
            return extension
        // 防止出现 ".xxx.jpg , 伪文件" 以 ".xxx" 为目录
        if (fileName.startsWith(".")) {
            return extension
        }
        // Last dot wins: "photo.edit.JPG" gives "jpg". The fixed locale keeps lowercasing
        // independent of the device language.
        val charIsAt = fileName.lastIndexOf(".")
        if (charIsAt != -1) {
            extension = fileName.substring(charIsAt + 1).lowercase(Locale.CHINA)
        }
    }
    return extension
}

/**
 * 获取应用私有的 PICTURES album 目录
 */
fun getPrivateAlbumDir(): File? {
    // Uses the app-specific external Pictures folder, which is removed with the app. If mkdirs
    // fails, it falls back to that folder itself.
    val externalFilesDir = AppUtils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val albumDir = File(externalFilesDir, ALBUM_DIR)
    if (albumDir.isDirectory) {
        return albumDir
    }
    if (albumDir.isFile) {
        albumDir.delete()
    }
    return if (albumDir.mkdirs()) albumDir else externalFilesDir
}

/**
 * 获取对话框
 */
@JvmStatic
fun Context?.createProgressDialog(msg: String?, cancelable: Boolean): android.app.Dialog {
    // The dialog is returned unshown; the caller must call show and later dismiss it.
    var mProgressDialog = android.app.ProgressDialog(this)
    mProgressDialog.setCancelable(cancelable)
    mProgressDialog.setMessage(msg)
    return mProgressDialog
}

// #####
// 选图
// #####
fun newTempFile(): File? {
    // Gives im_<millis>.jpg in the album folder; the file is not created, and the result is null
    // without an album folder.
    val albumFilePath = getAlbumFilePath("${createTimestampName()}.jpg")
    return if (albumFilePath != null) File(albumFilePath) else null
}

/**
 * 以时间戳和当前图片的后缀名生成新的文件名
 */
fun createFileName(currentPhoto: PhotoItem): String {
    // Keeps the photo's lowercased extension and falls back to jpg.
    val ext: String = currentPhoto.fileName.getExtensionOrJpg()
    return "${createTimestampName()}.$ext"
}

/**
 * Example: "IMG.JPEG" gives "jpeg". A null or empty string, a name without a dot, or a trailing
 * dot as in "a." all give "jpg". Unlike getFileExtension, ".png" yields "png".
 */
fun String?.getExtensionOrJpg(): String {
    if (this != null && this.isNotEmpty()) {
        val indexOfPoint = this.lastIndexOf('.')
        if (indexOfPoint > -1 && indexOfPoint < this.length - 1) {
            return this.substring(indexOfPoint + 1).lowercase(Locale.CHINA)
        }
    }

    return "jpg"
}
/**
 * Same rules as getExtensionOrJpg, except that every fallback returns an empty string, so callers
 * can detect a missing extension.
 */
fun String?.getExtensionLower(): String {
    if (this != null && this.isNotEmpty()) {
        val indexOfPoint = this.lastIndexOf('.')
        if (indexOfPoint > -1 && indexOfPoint < this.length - 1) {
            return this.substring(indexOfPoint + 1).lowercase(Locale.CHINA)
        }
    }

    return ""
}

/**
 * Two calls in the same millisecond return the same name, and the private save deletes any
 * existing file with that name.
 */
fun createTimestampName(): String{
    return "im_${System.currentTimeMillis()}"
}

fun decodeSampledBitmap(path: String?, reqWidth: Int, reqHeight: Int): Bitmap? {
    var options = BitmapFactory.Options()

    // The first pass only fills outWidth and outHeight and returns no bitmap; the second pass
    // decodes with the computed sample size.
    options.inJustDecodeBounds = true
    options.inPreferredConfig = Bitmap.Config.ARGB_8888

    BitmapFactory.decodeFile(path, options)

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false
    var bitmap = BitmapFactory.decodeFile(path, options)

    // Rotate according to EXIF
    val rotation = readExifRotation(path)
    // Only the 90, 180 and 270 EXIF cases rotate, and rotateBitmap recycles the unrotated decode.
    if (rotation > 0) bitmap = rotateBitmap(rotation, bitmap)

    return bitmap
}

/**
 * 压缩图片
 * @return 当返回bitmap 不为空的时候,外部必须将其回收
 */
fun decodeScaledBitmap(path: String?, pixelW: Long, pixelH: Long): Bitmap? {
    val opts = BitmapFactory.Options()
    opts.inJustDecodeBounds = true
    // RGB_565色素法:对于没有Alpha值的图片，可以使用RGB_565，同样的图片，该种色素法仅占用ARGB_8888的一半大小
    // 一种节省内存的解码方式是用色素法Bitmap.Config.RGB_565 来加载图片，优势是图片的内存占用减少一般。
    // 该种模式在很多时候都很合适，比如设备不支持true-color，或需要隐含图片一些淡色当做遮罩，又或者图片中没有alpha值的。

    opts.inPreferredConfig = Bitmap.Config.RGB_565
    BitmapFactory.decodeFile(path, opts)
    opts.inJustDecodeBounds = false

    // 判断图片是横向/纵向
    val bw = opts.outWidth.toLong()
    val bh = opts.outHeight.toLong()
    var be = 1 // be=1表示不缩放
    when {

        // 从长边选最大值
        // 文档介绍：inSampleSize 的值应该是 2 的指数，如 2, 4, 8
        bw >= bh && bw > pixelW -> { //横向
            // Integer division. Example: a 4000x3000 image with pixelW 1280 gives 3, which the
            // decoder may round down to a power of two. A square image takes this branch.
            be = (bw / pixelW).toInt()
        }
        bw < bh && bh > pixelH -> { //纵向
            // Portrait case: a 3000x4000 image with pixelH 1280 gives 3, the same as the landscape
            // example.
            be = (opts.outHeight.toLong() / pixelH).toInt()
        }
    }
    // Keeps the sample size at 1 or above, so an image within both limits decodes at full size.
    if (be <= 0) be = 1

    DebugLog.logText("ratio  be = $be , w = $bw , h = $bh , pixelW = $pixelW , pixelH = $pixelH");

    //设置缩放比例
    opts.inSampleSize = be
    //重新读入图片，注意此时已经把options.inJustDecodeBounds 设为 false 啦
    return BitmapFactory.decodeFile(path, opts)
}

/**
 * To correct camera orientation
 */
fun readExifRotation(path: String?): Int {
    var rotation = 0
    try {
        // Mirrored or unknown orientations map to 0, and an unreadable file also yields 0 after
        // the IOException is logged.
        val exif = ExifInterface(path!!)
        val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        rotation = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    println("degree = $rotation")
    return rotation
}

/**
 * Unlike rotateBitmap, this keeps the source bitmap and does not catch OutOfMemoryError; a null
 * input is returned as null.
 */
fun rotateBitmapDegrees(bitmap: Bitmap?, degrees: Float): Bitmap? {
    var tempBitmap = bitmap
    if (bitmap != null) {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
    return tempBitmap
}


/**
 * 导出到系统相册
 */
fun saveToDcim(bitmap: Bitmap, bitName: String) {
    var path = ""
    // The two matched brands get the Camera subfolder of DCIM, and every other device writes to
    // the DCIM root.
    path = if (Build.BRAND == "Xiaomi" || Build.BRAND == "huawei"){
        Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + bitName
    } else{
        Environment.getExternalStorageDirectory().path + "/DCIM/" + bitName
    }
    val file = File(path)
    // An existing file with the same name is replaced.
    if (file.exists()) {
        file.delete()
    }
    try {
        // The stream is closed whether or not compress succeeds; the scan below registers the file.
        FileOutputStream(file).use { out ->
            if (bitmap.compress(CompressFormat.JPEG, 90, out)) {
                out.flush()
            }
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    // The scan request is sent even when writing failed.
    AppUtils.getApp().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
}

/**
 * to bitmap
 */
fun saveViewAsImage(view: View) {
    // A view of zero width or height makes createBitmap throw.
    var bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))

    val matrix = Matrix()
    val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
            bitmap.width, bitmap.height, matrix, true)

    // The name uses the default locale and gives 14 digits plus ".JPEG", so two saves within one
    // second share a name and the later one replaces the earlier file.
    val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    val date = Date()
    saveToDcim(resizedBitmap,simpleDateFormat.format(date) + ".JPEG")
}

fun saveBitmapToPrivate(bitmap: Bitmap?, currentPhoto: PhotoItem): Boolean {
    var ext: String = currentPhoto.fileName.getExtensionOrJpg()
    val fileName = "${createTimestampName()}.$ext"
    // currentPhoto.fileName is changed to the new name before the write, so it changes even if
    // saving fails.
    currentPhoto.fileName = fileName
    val saveFilePath = "${getPrivateAlbumDir()?.absolutePath}/$fileName"

    DebugLog.logText("saveIMBitmap start saveFilePath = $saveFilePath")

    var out: FileOutputStream
    // 0. 选择存储图片格式，png代表是无损的，jpg代表了有损但是体积小。
    val format = when (ext) {
        "png" -> {
            CompressFormat.PNG
        }
        "jpg", "jpeg" -> {
            CompressFormat.JPEG
        }
        "webp" -> {
            CompressFormat.WEBP
        }
        else -> {
            CompressFormat.PNG
        }
    }

    // 1. 如果存在当前文件名称，则删除文件
    val file = File(saveFilePath)
    if (file != null && file.exists()) {
        file.delete()
    }
    var isSuccess = false

    // 2. 将文件写入磁盘
    try {
        out = FileOutputStream(file)
        // With a null bitmap nothing is compressed, yet the emptied file is kept and true is
        // returned.
        bitmap?.compress(format, 90, out)
        out.flush()
        out.close()
        DebugLog.logText("saveIMBitmap end")
        isSuccess = true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    // True only when the stream opened, flushed and closed without an IOException.
    return isSuccess
}

fun saveBitmapAsPng(bitmap: Bitmap?, saveDirPath: String?): Boolean {
    // 1. 如果存在当前文件名称，则删除文件
    val file = File(saveDirPath)
    if (file != null && file.exists()) {
        file.delete()
    }
    var isSuccess = false

    // 2. 将文件写入磁盘
    try {
        val out = FileOutputStream(file)
        // PNG ignores the quality argument, and as above, a null bitmap leaves an empty file and
        // still returns true.
        bitmap?.compress(CompressFormat.PNG, 90, out)
        out.flush()
        out.close()
        isSuccess = true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return isSuccess
}
}
