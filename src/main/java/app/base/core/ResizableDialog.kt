/*
 * Shows a dialog with a fixed content layout whose window size is set from the screen size each
 * time show runs. A ratio sets the width or height as a share of the screen, while -1 and -2 pick
 * match or wrap sizing; hiding the dialog's keyboard follows every dismiss.
 */
package app.base.core

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.solraren.imagemaster.R
import app.util.AppUtils
import app.util.DecimalUtils
import org.jetbrains.anko.windowManager

/**
 * 可调整尺寸的对话框
 */
open class ResizableDialog @JvmOverloads constructor(
    context: Context,
    @LayoutRes private val layoutRes: Int,
    private val widthRatio: Float = 0.5f, // 宽度比例 (0.0-1.0)，-1表示MATCH_PARENT，-2表示WRAP_CONTENT
    private val heightRatio: Float = -2f, // 高度比例 (0.0-1.0)，-1表示FILL_PARENT，-2表示WRAP_CONTENT
    private val gravity: Int = Gravity.CENTER, // 对齐方式，默认居中
    private val transparentBackground: Boolean = false, // 是否透明背景
    themeRes: Int = R.style.MyNoBackgroundDialog // 可自定义样式
) : Dialog(context, themeRes) {

    /**
     * The no-title feature must be requested before setContentView adds content.
     */
    init {
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutRes)
    }

    override fun show() {
        super.show()

        val window = window
        val windowParams = window?.attributes


        // 设置宽高，按屏幕尺寸计算
        val deviceSize = Point()
        // The screen size comes from the application context's window manager, not from this
        // dialog's own context.
        BaseApplication.getContext().windowManager.defaultDisplay.getSize(deviceSize)
        val deviceWidth = deviceSize.x
        val deviceHeight = deviceSize.y
        windowParams?.apply {
            gravity = this@ResizableDialog.gravity
            // The ratio is truncated before matching: 0.5f gives 0 and takes the else branch,
            // -1.5f gives -1 and means MATCH_PARENT, and 1.0f gives 1 and is also used as a ratio.
            // With a 1080-pixel width and 0.5f, the else branch passes "1080" and "0.5" to
            // DecimalUtils.multiply and truncates its result to Int.
            width = when (widthRatio.toInt()) {
                -1 -> WindowManager.LayoutParams.MATCH_PARENT
                -2 -> WindowManager.LayoutParams.WRAP_CONTENT
                else -> DecimalUtils.multiply(deviceWidth.toString(), widthRatio.toString()).toDouble().toInt()
            }
            height = when (heightRatio.toInt()) {
                -1 -> WindowManager.LayoutParams.MATCH_PARENT
                -2 -> WindowManager.LayoutParams.WRAP_CONTENT
                else -> DecimalUtils.multiply(deviceHeight.toString(), heightRatio.toString()).toDouble().toInt()
            }
        }


        window?.attributes = windowParams

        // 设置透明背景
        if (transparentBackground) {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun dismiss() {
        super.dismiss()
        AppUtils.hideDialogKeyboard(this);
    }

}
