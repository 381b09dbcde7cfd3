/*
 * Wraps an AlertDialog whose builder each subclass supplies through createBuilder. create2 builds
 * the dialog with the cancelable flag and stores it in the dialog property, so create2 must run
 * before that property is read. When fullScreen is set, it makes the window background
 * transparent. It also hides the soft keyboard whenever the dialog is dismissed.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 对话框封装抽象类，主要实现加全屏接口并对dismiss做处理，尽量在实现类中使用create2方法创建
 */
abstract class AbstractDialog(protected val context: Context) {
    open var dialog: AlertDialog? = null

    open var fullScreen = false

    /**
     * 设置对话框最外层监听是否可点击
     */
    open var cancelable = true

    /**
     * 创建AlertDialog
     */
    open fun create2(): AlertDialog {
        this.dialog = createBuilder().setCancelable(this.cancelable).create()
        if (this.fullScreen) {
            this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The listener hides the keyboard using this dialog's window token. A dismiss listener set
        // on the dialog later replaces this one.
        dialog?.setOnDismissListener { hideKeyboard(dialog!!) }
        return dialog!!
    }

    /**
     * 创建带取消回调的对话框构造器
     *
     * @param func 回调函数
     * @return AlertDialog.Builder
     */
    open fun setCancelCallback(func: () -> Unit): AlertDialog.Builder? {
        // Adds the cancel callback to a builder obtained from createBuilder, and the caller builds
        // the dialog from the returned builder.
        return createBuilder().setOnCancelListener(CancelListener(func))
    }

    /**
     * 创建AlertDialog构造器
     */
    protected abstract fun createBuilder(): AlertDialog.Builder

    /**
     * 创建对话框内容视图
     */
    protected abstract fun createView(): View

    private class CancelListener(private val func: () -> Unit) : DialogInterface.OnCancelListener {
        override fun onCancel(di: DialogInterface) {
            func()
        }
    }
}
