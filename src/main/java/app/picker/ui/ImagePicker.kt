/*
 * Holds app-wide picker state in a companion object: a nullable result callback that any screen
 * can set or clear, and the skipUmEvent flag.
 */
package app.picker.ui

import com.solraren.imagetool.picker.PhotoItem

class ImagePicker {
    companion object {
        var callback: Callback? = null

        var skipUmEvent = false
    }
    interface Callback {
        fun onPhotosPicked(pickerResult: ArrayList<PhotoItem>)
    }
}
