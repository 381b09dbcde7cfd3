/*
 * Holds a nullable selected position and exposes a fixed text through read-only LiveData backed by
 * a private mutable one.
 */
package app.ui.home2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {
    var selectedPosition:Int? = null
    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
