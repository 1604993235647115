/*
 * Holds the optional filter choices for a book list and sends them through an Android Parcel by
 * writing each field in a fixed order and reading it back in that same order.
 */
package com.melvitix.ccc.view.data_class

import android.os.Parcel
import android.os.Parcelable

data class BookListFilterConfig(
    var `class`: String? = null,
    var completed: String? = null,
    var type: PickerData? = null,
    var updated_at: String? = null,
    var keyword: String? = null,
    var literature_form: Int? = null,
    var publisher: PickerData? = null,
    var comic_type: Int? = null
): Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving or adding a field on
     * only one side shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(PickerData::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(PickerData::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(`class`)
        parcel.writeString(completed)
        parcel.writeParcelable(type, flags)
        parcel.writeString(updated_at)
        parcel.writeString(keyword)
        // writeValue records the value's type along with it, so a null Int comes back from
        // readValue as null instead of 0.
        parcel.writeValue(literature_form)
        parcel.writeParcelable(publisher, flags)
        parcel.writeValue(comic_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookListFilterConfig> {
        override fun createFromParcel(parcel: Parcel): BookListFilterConfig {
            return BookListFilterConfig(parcel)
        }

        override fun newArray(size: Int): Array<BookListFilterConfig?> {
            return arrayOfNulls(size)
        }
    }
}
