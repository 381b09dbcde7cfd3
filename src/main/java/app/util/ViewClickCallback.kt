/*
 * Callback for plain view clicks and for clicks carrying a position and type.
 */
package app.util

import android.view.View

interface ViewClickCallback {
    fun onClick(view:View)
    fun onPositionClick(view:View, position:Int, type:Int)
}
