/*
 * Every helper checks AppUtils.isDebugMode() and writes under one shared tag. The helpers differ
 * only in the Log level they use and in how they build the message text.
 */
package app.util

import android.util.Log

object DebugLog {

private const val TAG = "PhotoTools"

/**
 * Each helper writes to android.util.Log only while AppUtils.isDebugMode() is true; otherwise the call does
 * nothing.
 */
fun logValue(value: Any?){
    if (AppUtils.isDebugMode()){
        // Calling toString() on a null value gives the text "null", so this call does not throw.
        Log.d(TAG, value.toString())
    }
}
fun logText(value: String){
    if (AppUtils.isDebugMode()){
        Log.d(TAG, value)
    }
}
fun logTextWithValue(text: String, value: Any? = null) {
    if (AppUtils.isDebugMode()){
        // Logs at error level. With no value the text is written alone; otherwise the value
        // follows after one space, so ("count", 3) gives "count 3".
        Log.e(TAG, if (value == null) text else "$text $value")
    }
}
fun logLine(value: String){
    if (AppUtils.isDebugMode()){
        Log.v(TAG, value)
    }
}

fun logStep(value: String){
    if (AppUtils.isDebugMode()){
        Log.i(TAG, value)
    }
}
fun logNote(value: String){
    if (AppUtils.isDebugMode()){
        Log.i(TAG, value)
    }
}
fun logEvent(value: String){
    if (AppUtils.isDebugMode()){
        Log.i(TAG, value)
    }
}
fun logStatus(value: String){
    if (AppUtils.isDebugMode()){
        Log.w(TAG, value)
    }
}
fun logDetail(value: String){
    if (AppUtils.isDebugMode()){
        Log.v(TAG, value)
    }
}
}
