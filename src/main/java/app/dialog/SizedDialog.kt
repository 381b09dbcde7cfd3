/*
 * Inflates its layout in the constructor and resizes its window on every show. The width is
 * widthRatio of the display width. The height is heightRatio of the display height, or
 * wrap-content when heightRatio is zero or negative. The window is centred. Sizes are computed by
 * DecimalUtils.multiply on the string forms of the numbers. dismiss and setOnDismissListener both
 * hide the soft keyboard before calling the base class.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import app.base.core.BaseApplication
import app.util.DecimalUtils.multiply
import org.jetbrains.anko.windowManager

/**
 * Dialog的尺寸比例布局，高度和宽带占整个屏幕的比例，如果 heightRatio <= 0 则代表以内容决定高度
 */
abstract class SizedDialog @JvmOverloads constructor(
    context: Context,
    @LayoutRes val layoutRes: Int,
    private val widthRatio: Float = 0.5F,
    private val heightRatio: Float = -1F,
    themeResId:Int = 0
) : Dialog(context, themeResId) {

    init {
        setContentView(layoutRes)
    }

    /**
     * 重写以优化键盘关闭
     */
    override fun dismiss() {
        hideKeyboard(this)
        super.dismiss()
    }

    /**
     * 重写以优化键盘关闭
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        hideKeyboard(this)
        super.setOnDismissListener(listener)
    }

    /**
     * 根据传入参数高度和宽度比例动态调整和居中Dialog大小
     */
    override fun show() {
        // The attributes are set after super.show(), so every show applies the size again.
        super.show()
        window?.let {
            val lp: WindowManager.LayoutParams = it.attributes
            val point = Point()
            BaseApplication.getAppContext().windowManager
                .defaultDisplay.getSize(point)
            val displayWidth = point.x
            val screenHeight = point.y
            lp.gravity = Gravity.CENTER
            lp.width = (multiply(
                displayWidth.toString(),
                this.widthRatio.toString()
            ).toDouble()).toInt()
            if (heightRatio > 0 ) {
                lp.height = (multiply(
                    screenHeight.toString(),
                    this.heightRatio.toString()
                ).toDouble()).toInt()
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            it.attributes = lp
        }
    }
}
