/*
 * Common base for the app's screens: a FragmentActivity whose view lookup subclasses can override,
 * plus a helper that sets the status bar colour and switches its icons between dark and light.
 */
package app.base.core

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Base of the app's screens; subclasses may keep their own view cache.
 */
open class BaseActivity : FragmentActivity() {

    open fun clearViewCache() {}

    /**
     * Unless a subclass overrides it, this is a plain findViewById lookup.
     */
    open fun findCachedView(viewId: Int): View? = findViewById(viewId)

    /**
     * Colours the status bar; lightBar asks for dark status icons on a light colour.
     */
    fun setStatusColor(@ColorRes colorRes: Int, lightBar: Boolean) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
        // The current flags are read first so that only the light-status-bar bit is set or cleared
        // and the other system UI bits are kept.
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (lightBar) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
