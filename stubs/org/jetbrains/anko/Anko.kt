// Stand-in for the few Anko helpers the app calls (startActivity, verticalLayout, textColor,
// windowManager);
// the Anko library itself is not served.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import java.io.Serializable

/** Starts activity T with the pairs as Intent extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // This stub maps fewer types than Anko, which also accepts Double, Short, Byte, Char,
        // CharSequence and arrays. Here those values fall to the else branch and throw
        // IllegalArgumentException, where Anko would put them as extras.
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    startActivity(intent)
}

/** Makes a vertical LinearLayout, runs init on it and sets it as the activity's content view. */
inline fun Activity.verticalLayout(init: LinearLayout.() -> Unit): LinearLayout {
    val layout = LinearLayout(this)
    layout.orientation = LinearLayout.VERTICAL
    layout.init()
    setContentView(layout)
    return layout
}

/**
 * Reading gives currentTextColor in this stub, while Anko's getter is deprecated at error level
 * and throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
