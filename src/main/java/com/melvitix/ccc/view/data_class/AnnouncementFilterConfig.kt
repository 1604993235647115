/*
 * Holds announcement filter choices (type, onlineAt, keyword) as a Parcelable so they can travel
 * in an Intent or Bundle.
 */
package com.melvitix.ccc.view.data_class

import android.os.Parcel
import android.os.Parcelable

data class AnnouncementFilterConfig(
    var type: PickerData? = null,
    var onlineAt: String? = null,
    var keyword: String? = null
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them (type, onlineAt, keyword); changing
     * one order without the other would misassign values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PickerData::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(type, flags)
        parcel.writeString(onlineAt)
        parcel.writeString(keyword)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnnouncementFilterConfig> {
        override fun createFromParcel(parcel: Parcel): AnnouncementFilterConfig {
            return AnnouncementFilterConfig(parcel)
        }

        override fun newArray(size: Int): Array<AnnouncementFilterConfig?> {
            return arrayOfNulls(size)
        }
    }
}
