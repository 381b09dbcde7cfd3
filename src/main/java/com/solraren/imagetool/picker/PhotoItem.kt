/*
 * Mutable description of one photo from the picker or the camera, carried between screens as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must change together.
 */
package com.solraren.imagetool.picker

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One photo from the device's store; travels between screens as an Intent extra.
 */
class PhotoItem() : Parcelable {
    var uri: Uri? = null
    /**
     * Local file path. ZipStudioActivity decodes from it, and the preview rewrites it to point at
     * the saved copy.
     */
    var path: String? = null
    /**
     * Name only, without a directory. The preview finds the saved file by it, and the format tool
     * renames it.
     */
    var fileName: String = ""
    /** The file's extension, such as "jpg". */
    var format: String = ""
    var mimeType: String = ""
    var size: Long = 0
    var width: Int = 0
    var height: Int = 0
    /** EXIF rotation read for the picker's label: the same turn as rotation. */
    var orientation: Int
        get() = rotation
        set(value) { rotation = value }
    /** Degrees the studio turns the decoded image by. */
    var rotation: Int = 0
    var isSelected: Boolean = false

    constructor(parcel: Parcel) : this() {
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        path = parcel.readString()
        fileName = parcel.readString() ?: ""
        format = parcel.readString() ?: ""
        mimeType = parcel.readString() ?: ""
        size = parcel.readLong()
        width = parcel.readInt()
        height = parcel.readInt()
        // Only rotation is stored. orientation reads and writes rotation, so it comes back with
        // it.
        rotation = parcel.readInt()
        // The boolean travels as an int, with 1 meaning true.
        isSelected = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(path)
        dest.writeString(fileName)
        dest.writeString(format)
        dest.writeString(mimeType)
        dest.writeLong(size)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(rotation)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "PhotoItem(path=$path, fileName=$fileName, ${width}x$height)"

    companion object CREATOR : Parcelable.Creator<PhotoItem> {
        override fun createFromParcel(parcel: Parcel): PhotoItem = PhotoItem(parcel)

        override fun newArray(size: Int): Array<PhotoItem?> = arrayOfNulls(size)
    }
}
