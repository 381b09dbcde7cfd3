/*
 * TextWatcher adapter that hands the full text to a lambda after each edit, skipping null or empty
 * text.
 */
package app.util

import android.text.Editable
import android.text.TextWatcher

open class TextChangeWatcher(val listener: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Clearing the field never reaches the listener, so callers do not see the change to empty.
     */
    override fun afterTextChanged(s: Editable?) {
        if(s  != null && s.toString().isNotEmpty())
        listener(s.toString())
    }
}
