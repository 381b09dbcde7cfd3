package app.util

import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun showToast(message: String) {
        Toast.makeText(AppUtils2.getContext(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShort(message: String) {
        showToast(message)
    }
}
