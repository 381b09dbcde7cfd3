/*
 * Shows short toasts with the Context from AppUtils.getContext(); showShort only forwards to
 * showToast.
 */
package app.util

import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun showToast(message: String) {
        Toast.makeText(AppUtils.getContext(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShort(message: String) {
        showToast(message)
    }
}
