/*
 * Holds the bookshelf filter's type, completion state and keyword, and sends them through an
 * Android Parcel by writing and reading these three fields in the same order.
 */
package com.melvitix.ccc.view.data_class

import android.os.Parcel
import android.os.Parcelable

data class BookshelfFilterConfig(
    var type: PickerData? = null,
    var completed: String? = null,
    var keyword: String? = null,
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PickerData::class.java.classLoader),
        parcel.readString(),
        parcel.readString() ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(type, flags)
        parcel.writeString(completed)
        parcel.writeString(keyword)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework looks up this companion named CREATOR to rebuild instances;
     * createFromParcel hands the work to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<BookshelfFilterConfig> {
        override fun createFromParcel(parcel: Parcel): BookshelfFilterConfig {
            return BookshelfFilterConfig(parcel)
        }

        override fun newArray(size: Int): Array<BookshelfFilterConfig?> {
            return arrayOfNulls(size)
        }
    }
}
