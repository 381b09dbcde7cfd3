/*
 * Base screen for tools that edit a single photo. `initViews` reads the StudioMaterial passed
 * under "material" and takes its first photo. It decodes and rotates that photo into
 * `processedBitmap`, records the bitmap's size, wires the cancel and preview buttons, fills the
 * info label, and finally calls `onImageLoaded`. Subclasses supply `processPreview` and
 * `onImageLoaded`, and set `dirty` to get an exit prompt. `SaveBitmapTask` writes a bitmap off the
 * main thread behind a progress dialog.
 */
package app.ui.studio

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.base.core.BaseActivity
import app.base.core.TitleBarActivity
import app.dialog.showConfirmDialog
import app.image.ImageUtils
import app.image.ImageUtils.createProgressDialog
import app.util.AppUtils
import app.util.DebugLog
import app.util.DecimalUtils
import app.util.ToastUtils
import com.solraren.imagemaster.R
import com.solraren.imagemaster.model.StudioMaterial
import com.solraren.imagemaster.ui.preview.PreviewActivity
import com.solraren.imagetool.picker.PhotoItem
import org.jetbrains.anko.startActivity

abstract class StudioBaseActivity(@LayoutRes private val layoutRes: Int) : TitleBarActivity(layoutRes) {


    var photo: PhotoItem = PhotoItem()
    var sizeLabel = "0"
    /*对篡改过的操作*/
    var dirty: Boolean = false
    var material = StudioMaterial()
    /**
     * Both sizes stay 0 if decoding fails. In that case `initViews` shows a warning toast.
     */
    var imageWidth: Long = 0
    var imageHeight: Long = 0
    /**
     * Null until `initViews` decodes the photo. The preview button checks it before calling
     * `processPreview`.
     */
    var processedBitmap: Bitmap? = null

    /**
     * Shared by the cancel button and `onBackPressed`. When `dirty` is set, `finish` runs only
     * from the dialog's confirm callback.
     */
    private fun exitWithConfirm() {
        if (dirty) {
            showConfirmDialog(this, "退出页面后，将无法保存当前编辑操作，确认退出？", {
                finish()
            })

        } else {
            finish()
        }
    }


    /**
     * A nested class, not inner, so it holds no reference to the outer activity instance. It must
     * be executed with at least one bitmap, because only `params[0]` is read. The order is: the
     * dialog shows on the main thread, the save runs in the background, then the dialog is
     * dismissed and either `onDone` runs or a failure toast appears.
     */
    class SaveBitmapTask(
        private val activity: BaseActivity,
        private val photo: PhotoItem,
        private val onDone: () -> Unit
    ) : AsyncTask<Bitmap, Void, Boolean>() {


        private var progressDialog: Dialog? = null
        /**
         * Only checked for emptiness before saving. The write itself is given `photo`, not this
         * path.
         */
        var savePath: String =
            ImageUtils.getPrivateAlbumDir()?.absolutePath + "/" + photo.fileName

        override fun doInBackground(vararg params: Bitmap): Boolean {
            return if (!TextUtils.isEmpty(savePath)) {
                ImageUtils.saveBitmapToPrivate(params[0], photo)
            } else {
                false
            }
        }

        /**
         * Both cancel overloads dismiss the dialog, so it does not stay on screen after a cancel.
         */
        override fun onCancelled(saved: Boolean) {
            super.onCancelled(saved)
            progressDialog?.dismiss()
        }

        override fun onCancelled() {
            super.onCancelled()
            progressDialog?.dismiss()
        }

        override fun onPostExecute(saved: Boolean) {
            super.onPostExecute(saved)
            progressDialog?.dismiss()
            if (saved) {
                //保存成功
                onDone()
            } else {
                ToastUtils.showToast("保存失败")
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = activity.createProgressDialog("正在保存图片", true)
            progressDialog?.show()

        }
    }


    /**
     * Runs only when `processedBitmap` is non-null. Any Throwable it throws is caught and shown as
     * a failure toast.
     */
    abstract fun processPreview()


    /**
     * Called last in `initViews`, after the bitmap, sizes and listeners are set. It is not reached
     * when `initViews` finishes early.
     */
    abstract fun onImageLoaded()

    override fun initViews() {

        // A missing extra and an empty `currentPhotos` both toast and finish, returning before any
        // view is wired.
        intent.getParcelableExtra<StudioMaterial>("material")?.let {
            if (it.currentPhotos.isNullOrEmpty()) {
                ToastUtils.showToast("图片信息为空")
                finish()
                return
            } else {
                material = it
            }

        } ?: run {
            ToastUtils.showToast("图片信息为空")
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_icst_title)?.run {
            text = material.title
        }
        photo = material.currentPhotos[0]

        if (photo.rotation != 90) {
            photo.rotation
        }

        if (photo == null) {
            ToastUtils.showToast("图片地址信息为空")
            finish()
            return
        } else if (photo.path == null) {
            ToastUtils.showToast("图片地址信息为空")
            finish()
            return
        } else {
            // `BitmapFactory.decodeFile` returns null for an unreadable file. The result is
            // rotated by `photo.rotation` degrees.
            processedBitmap = ImageUtils.rotateBitmapDegrees(
                BitmapFactory.decodeFile(photo.path),
                photo.rotation.toFloat()
            )
            processedBitmap?.let {
                imageHeight = it.height.toLong()
                imageWidth = it.width.toLong()

            }

            DebugLog.logText("currentPhoto.path = ${photo.path}")
            // Only a warning; the screen keeps running.
            if (!(imageWidth > 0 && imageHeight > 0)) {
                ToastUtils.showToast("当前图片宽高可能不正常，建议尝试选择其他图片")
            }
        }

        setStatusColor(R.color.whiteBase, true)
        findViewById<Button>(R.id.btn_icst_cancel).setOnClickListener {
            exitWithConfirm()
        }

        findViewById<Button>(R.id.btn_icst_preview).setOnClickListener {
            processedBitmap?.run {

                try {

                    processPreview()
                } catch (e: Throwable) {
                    ToastUtils.showToast("图片处理失败")
                    e.printStackTrace()
                }
            } ?: run {

                ToastUtils.showToast("图片还未准备好")
            }
        }

        // `post` defers this update until the label's view has been attached and queued.
        findViewById<TextView>(R.id.tv_icsc_px).post {
            sizeLabel = DecimalUtils.formatSize(photo.size)
            findViewById<TextView>(R.id.tv_icsc_px).text =
                "格式：${photo.format} 大小：${sizeLabel} 尺寸：宽${imageWidth} X 高${imageHeight} "

        }
        onImageLoaded()
    }

    /**
     * Sends a fresh StudioMaterial holding only the current photo, under the key "preview_photo"
     * rather than "material".
     */
    fun openPreview() {
        startActivity<PreviewActivity>(
            "preview_photo" to StudioMaterial().apply {
                currentPhotos.add(photo)
            }
        )
    }


    override fun onBackPressed() {

        exitWithConfirm()
    }

    /*设置tab选中状态*/
    fun setTabSelected(selected: Boolean, leftLayout: TextView, rightLayout: TextView) {

        // With `selected` true, the left view gets white text on `shape_normal_btn` and the right
        // view gets the unselected background with black text. With false, the two styles are
        // swapped.
        if (selected) {
            leftLayout?.run {

                setTextColor(AppUtils.getColor(R.color.whiteBase))
                setBackground(AppUtils.getDrawable(R.drawable.shape_normal_btn))

            }
            rightLayout?.run {
                setBackground(AppUtils.getDrawable(R.drawable.bg_unseleced_btn))
                setTextColor(AppUtils.getColor(R.color.blackText))
            }

        } else {

            leftLayout?.run {
                setBackground(AppUtils.getDrawable(R.drawable.bg_unseleced_btn))
                setTextColor(AppUtils.getColor(R.color.blackText))
            }

            rightLayout?.run {

                setTextColor(AppUtils.getColor(R.color.whiteBase))
                setBackground(AppUtils.getDrawable(R.drawable.shape_normal_btn))

            }

        }
    }

    /*设置底部tab选中状态*/
    fun setBottomTabSelected(selected: Boolean, leftLayout: TextView, rightLayout: TextView) {
        // The bottom tabs use the opposite styling. The selected side gets black text on
        // `shape_selected_studio_bottom_btn`, and the other side has no background and white text.
        if (selected) {
            leftLayout?.run {
                setTextColor(AppUtils.getColor(R.color.blackText))
                setBackground(AppUtils.getDrawable(R.drawable.shape_selected_studio_bottom_btn))
            }

            rightLayout?.setBackground(null)
            rightLayout?.setTextColor(AppUtils.getColor(R.color.whiteBase))

        } else {

            leftLayout?.run {
                setBackground(null)
                setTextColor(AppUtils.getColor(R.color.whiteBase))
            }

            rightLayout?.run {
                setTextColor(AppUtils.getColor(R.color.blackText))
                setBackground(AppUtils.getDrawable(R.drawable.shape_selected_studio_bottom_btn))
            }

        }
    }


}
