/*
 * Holds helpers to hide the soft keyboard and to show a two-button confirm dialog. hideKeyboard
 * forwards to hideKeyboardForDialog, which takes the window token of the dialog's decor view and
 * passes it to hideKeyboardForToken. That function gets the input method service from the
 * application context, so it does not need the dialog's own context.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import app.base.core.BaseApplication

/**
 * 隐藏键盘
 *
 * @param dialog dialog
 */
fun hideKeyboard(dialog: Dialog) {
    hideKeyboardForDialog(dialog)
}

/**
 * 隐藏键盘
 *
 * @param dialog dialog
 */
fun hideKeyboardForDialog(dialog: Dialog) {
    // The null-safe calls give a null token when the dialog has no window or decor view, and that
    // null is still passed on.
    val windowToken = dialog.window?.decorView?.windowToken
    hideKeyboardForToken(windowToken)
}

/**
 * 隐藏键盘
 *
 * @param binder 窗口token
 */
fun hideKeyboardForToken(binder: IBinder?) {
    val imm: InputMethodManager =
        BaseApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * 提示对话框
 */
@JvmOverloads
fun showConfirmDialog(
    context: Context,
    messageString: String,
    doEnsure: () -> Unit,
    doCancel: () -> Unit = {},
    titleString: String = "提示"
) {
    val builder = AlertDialog.Builder(context)
    builder.setTitle(titleString)
    builder.setMessage(messageString)
    builder.setPositiveButton("确认") { di, which ->
        doEnsure()
        di.dismiss()
    }
    builder.setNegativeButton("取消") { dialog, which ->
        doCancel()
        dialog.dismiss()
    }
    // show() builds and displays the dialog. A touch outside then cancels it, which runs neither
    // doEnsure nor doCancel.
    builder.show().setCanceledOnTouchOutside(true)
}
