package app.util

import d.h.a.j_2

object DebugLog {

/**
 * Each helper forwards to j_2 only while AppUtils2.isDebugMode() is true; otherwise the call does
 * nothing.
 */
fun logValue(value: Any?){
    if (AppUtils2.isDebugMode()){
        j_2.c(value)
    }
}
fun logText(value: String){
    if (AppUtils2.isDebugMode()){
        j_2.d(value)
    }
}
/**
 * value defaults to null, so callers may pass text alone.
 */
fun logTextWithValue(text: String, value: Any? = null) {
    if (AppUtils2.isDebugMode()){
        j_2.e(text, value)
    }
}
fun logLine(value: String){
    if (AppUtils2.isDebugMode()){
        j_2.g(value)
    }
}

fun logStep(value: String){
    if (AppUtils2.isDebugMode()){
        j_2.h(value)
    }
}
fun logNote(value: String){
    if (AppUtils2.isDebugMode()){
        j_2.l(value)
    }
}
fun logEvent(value: String){
    if (AppUtils2.isDebugMode()){
        j_2.m(value)
    }
}
fun logStatus(value: String){
    if (AppUtils2.isDebugMode()){
        j_2.n(value)
    }
}
fun logDetail(value: String){
    if (AppUtils2.isDebugMode()){
        j_2.o(value)
    }
}
}
