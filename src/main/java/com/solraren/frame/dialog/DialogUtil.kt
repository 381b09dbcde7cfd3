/*
 * Shows a two-button confirm/cancel alert and hides the soft keyboard for a dialog's window. The
 * keyboard helpers take the dialog's decor-view window token and pass it to the InputMethodManager
 * from the application context. showAlertDialog builds an AlertDialog whose buttons each run the
 * caller's callback, then dismiss it.
 */
package com.solraren.frame.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import app.base.core.BaseApplication

private fun hideDialogKeyboard(dialog: Dialog) {
    val window = dialog.window
    // The token is null when the dialog has no window or decor view yet; the null is passed on as
    // it is.
    var windowToken = window?.decorView?.windowToken
    hideKeyboard(windowToken)
}

private fun hideKeyboard(token: IBinder?) {
    // Uses the application context, so no Activity reference is needed to reach the input service.
    val inputMethodManager = BaseApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(
        token,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

/**
 * 显示提示框
 * @param messageString 消息内容
 * @param doEnsure 点击确认时的回调
 * @param doCancel 点击取消时的回调
 * @param titleString 标题
 */
@JvmOverloads
fun showAlertDialog(context: Context, messageString: String, doEnsure: () -> Unit, doCancel: () -> Unit = {}, titleString: String = "提示") {
    val mDialog: AlertDialog.Builder = AlertDialog.Builder(context)
    mDialog.setTitle(titleString)
    mDialog.setMessage(messageString)
    // The callback runs before dismiss(); the button index `which` is ignored.
    mDialog.setPositiveButton("确认") { di, which ->
        doEnsure()
        di.dismiss()
    }
    mDialog.setNegativeButton("取消") { dialog, which ->
        doCancel()
        dialog.dismiss()
    }
    // show() returns the built dialog; closing it by an outside touch cancels it without calling
    // doCancel.
    mDialog.show().setCanceledOnTouchOutside(true)
}
