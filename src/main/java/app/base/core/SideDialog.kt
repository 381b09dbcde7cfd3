/*
 * Shows a dialog as a full-height panel against the end edge of the screen, only as wide as its
 * content.
 */
package app.base.core

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager

open class SideDialog @JvmOverloads constructor(
    context: Context,
    themeRes: Int = 0
) : Dialog(context, themeRes) {

    override fun show() {
        // These flags start the window with the keyboard hidden and make it pan rather than resize
        // when the keyboard opens.
        window
            ?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        super.show()

        // 设置Dialog的位置和尺寸
        window?.apply {
            // 获取当前Dialog的布局参数
            val layoutParams = attributes

            // 设置布局参数
            layoutParams.apply {
                // Gravity.END is the right edge in left-to-right layouts and the left edge in
                // right-to-left ones.
                gravity = Gravity.END // 右侧对齐
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }

            // 移除Window本身的内边距
            decorView.setPadding(0, 0, 0, 0)

            // 应用布局参数
            attributes = layoutParams
        }
    }
}
