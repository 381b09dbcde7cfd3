/*
 * Reads and writes SharedPreferences files opened in private mode. The context-taking helpers take
 * the file name as an argument, while the shorthand helpers always use the "LocalData" file.
 * putValue and getSavedValue choose a typed helper from the runtime type of the value or default.
 * Any other object is stored with Java serialization, encoded as a Base64 string. Resource bitmaps
 * are stored the same way as PNG bytes, and getDrawable decodes them. Most setters use commit,
 * which writes synchronously, but putSerializable uses apply.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Base64
import app.base.core.BaseApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object SharedPrefs {

fun putInt(context: Context, preference: String, key: String, value: Int) {
    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    editor.putInt(key, value)
    // commit blocks until the write is done and returns a success flag, which nothing here reads.
    editor.commit()
}

fun putFloat(
    context: Context,
    preference: String,
    key: String, value: Float) {

    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    editor.putFloat(key, value)
    editor.commit()
}
/**
 * Only String, Int, Long, Float and Boolean get typed storage. Every other value goes to
 * putSerializable, which writes nothing if the value is not Serializable.
 */
fun putValue(key: String,value:Any){
    when(value){
        is String -> {putString(AppUtils.getContext(),"LocalData",key,value)}
        is Int -> {putInt(AppUtils.getContext(),"LocalData",key,value)}
        is Long -> {putLong(AppUtils.getContext(),"LocalData",key,value)}
        is Float -> {putFloat(AppUtils.getContext(),"LocalData",key,value)}
        is Boolean -> {putBoolean(AppUtils.getContext(),"LocalData",key,value)}
        else ->{
            putSerializable(AppUtils.getContext(),"LocalData",key,value)
        }
    }
}

/**
 * The branch depends on the runtime type of defaultValue, not on keyType, so the default must
 * match how the key was stored. For example, getSavedValue("n", 5) reads an Int with default 5. A
 * null default, or any non-primitive one, reads the key back through getObject.
 */
inline fun <reified keyType> getSavedValue(key: String, defaultValue: keyType?): keyType {
    return when (defaultValue) {
        is String -> getString(AppUtils.getContext(), "LocalData", key, defaultValue)
        is Int -> getInt(AppUtils.getContext(),"LocalData",key, defaultValue)
        is Long -> getLong(AppUtils.getContext(),"LocalData",key,defaultValue)
        is Boolean -> getBoolean(AppUtils.getContext(),"LocalData",key,defaultValue)
        is Float -> getFloat(AppUtils.getContext(),"LocalData",key, defaultValue)
        // A null default has no type to dispatch on, so the key is treated as a serialized object.
        null -> getObject(AppUtils.getContext(),"LocalData",key)
        else -> getObject(AppUtils.getContext(),"LocalData",key)
    } as keyType
}

/**
 * Uses the same dispatch as getSavedValue but skips the final cast, so callers get Any? and must
 * cast the result themselves.
 */
fun getSavedValueOrDefault(key: String, defaultValue: Any): Any? {
    return when (defaultValue) {
        is String -> getString(AppUtils.getContext(), "LocalData", key, defaultValue)
        is Int -> getInt(AppUtils.getContext(),"LocalData",key, defaultValue)
        is Long -> getLong(AppUtils.getContext(),"LocalData",key,defaultValue)
        is Boolean -> getBoolean(AppUtils.getContext(),"LocalData",key,defaultValue)
        is Float -> getFloat(AppUtils.getContext(),"LocalData",key, defaultValue)
        else -> getObject(AppUtils.getContext(),"LocalData",key)
    }
}
/**
 * Same "LocalData" file as putValue; the default here is -1 rather than the four-argument getLong's 0.
 */
fun getLong(key: String, defaultValue: Long = -1L): Long {
    return getLong(BaseApplication.getContext(),"LocalData",key, defaultValue)
}
fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
    return getBoolean(BaseApplication.getContext(),"LocalData",key, defaultValue)
}
fun getString(
    context: Context,
    preference: String,
    key: String, defaultValue: String=""
):String {

    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )

    // The platform return type is nullable, so a null result becomes an empty string rather than
    // being passed on.
    return preferences.getString(key, defaultValue) ?: ""
}

fun getInt(
    context: Context,
    preference: String,
    key: String, defaultValue: Int=0):Int {
    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    // Like the other typed getters, this throws ClassCastException if the key holds a value of
    // another type, for example a Long written by putLong.
    return preferences.getInt(key, defaultValue)
}
fun getFloat(
    context: Context,preference: String,
    key: String, defaultValue: Float=0f):Float {
    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    return preferences.getFloat(key, defaultValue)
}
fun getLong(
    context: Context,
    preference: String,
    key: String, defaultValue: Long=0):Long {
    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    return preferences.getLong(key, defaultValue)
}
fun putLong(
    context: Context,
    preference: String,
    key: String, value: Long) {

    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    editor.putLong(key, value)
    editor.commit()
}
/**
 * Writes to the same "LocalData" file that getLong(key) and putValue use, through the application
 * context.
 */
fun putLong(key: String, value: Long) {

    putLong(BaseApplication.getContext(),"LocalData",key,value)
}

fun getBoolean(
    context: Context,
    preference: String,
    key: String, defaultValue: Boolean=false
):Boolean {

    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    return preferences.getBoolean(key, defaultValue)
}

fun putBoolean(
    context: Context,
    preference: String,
    key: String, value: Boolean) {

    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    editor.putBoolean(key, value)
    editor.commit()
}
fun putBoolean(key: String, value: Boolean) {

    putBoolean(BaseApplication.getContext(),"LocalData",key,value)
}



fun putString(
    context: Context,
    preferenceName:String,
    key: String,
    value: String) {
    val preferences = context.getSharedPreferences(preferenceName,
        Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    editor.putString(key, value)
    editor.commit()
}

fun clearPreferences(
    context: Context, preferenceName:String) {
    val preferences = context.getSharedPreferences(preferenceName,
        Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    // clear removes every key in the named file, not only keys written through this object.
    editor.clear()
    editor.commit()
}

fun putSerializable(
    context: Context,
    preference: String,
    key: String,
    data: Any){
    // Data that is not Serializable returns before the file is opened, so nothing is stored and no
    // error is reported.
    if (data !is Serializable)
        return
    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    val stream = ByteArrayOutputStream()
    val objectOutputStream: ObjectOutputStream
    try {
        objectOutputStream = ObjectOutputStream(stream)
        // data is a Serializable object
        objectOutputStream.writeObject(data)
        // This local shadows the data parameter; from here on, data is the serialized byte array.
        val data: ByteArray = stream.toByteArray()
        // Base64 turns the binary stream into text so it can be stored with putString and decoded
        // again by getObject.
        val base64value = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT)
        editor.putString(key, String(base64value.toCharArray()))
        // apply writes to disk asynchronously, but the in-memory value updates at once, so an
        // immediate read sees the new object.
        editor.apply()
    } catch (e: Exception) {
        // If serialization fails, for example because a field inside data cannot be serialized,
        // the stack trace is printed and the key keeps its earlier value.
        e.printStackTrace()
    }

}

fun putBitmap(
    context: Context,preference: String,
    resourceId:Int, key:String) {
    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    val myLogo = BitmapFactory.decodeResource(
        context.resources,
        resourceId
    )
    val baos = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 50 does not change the output.
    myLogo.compress(Bitmap.CompressFormat.PNG, 50, baos)
    val imageBytes = baos.toByteArray()
     val encodedImage =android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT)
    // The image is stored as Base64 text, the form that getDrawable decodes.
    editor.putString(key,String(encodedImage.toCharArray()))
    editor.commit()
}

fun getDrawable(context:Context,preference: String,key: String):Drawable?{
    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    // A key that holds no Base64 image such as putBitmap writes gives null.
    val data = preferences.getString(key, "")
    val bais = ByteArrayInputStream(
        Base64.decode(data, Base64.DEFAULT)
    )
    val image: Drawable? = Drawable.createFromStream(bais, "")

    return image
}

fun getObject(context: Context,preference: String,key: String): Any? {

    val preferences = context.getSharedPreferences(preference,
        Context.MODE_PRIVATE
    )
    val base64string = preferences.getString(key, "")
    val data: ByteArray = Base64.decode(base64string, Base64.DEFAULT)
    val byteStream = ByteArrayInputStream(data)
    val objectInputStream: ObjectInputStream
    // If creating the stream or reading the object throws, the exception is printed and the method
    // ends in the null return below.
    try {
        objectInputStream = ObjectInputStream(byteStream)
        // The object comes back as Any; getSavedValue casts it to the type the caller expects.
        return objectInputStream.readObject()
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return null
}
}
