/*
 * A Parcelable pair of photo list and title that a tool screen or the preview receives as an
 * Intent extra. The parcel constructor must read the fields in the order writeToParcel writes
 * them.
 */
package com.solraren.imagemaster.model

import android.os.Parcel
import android.os.Parcelable
import com.solraren.imagetool.picker.PhotoItem

/**
 * What a studio or the preview works on: the picked photos and the tool's title.
 */
class StudioMaterial(
    var currentPhotos: ArrayList<PhotoItem> = ArrayList(),
    var title: String = ""
) : Parcelable {

    /**
     * A null list or string read from the parcel becomes an empty list or an empty title, the same
     * as the defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(PhotoItem.CREATOR) ?: ArrayList(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(currentPhotos)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StudioMaterial> {
        override fun createFromParcel(parcel: Parcel): StudioMaterial = StudioMaterial(parcel)

        override fun newArray(size: Int): Array<StudioMaterial?> = arrayOfNulls(size)
    }
}
