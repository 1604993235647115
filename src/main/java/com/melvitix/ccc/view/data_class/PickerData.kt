/*
 * A picker entry with display text, an optional integer value and a selection flag, written to and
 * read from a Parcel field by field in one fixed order.
 */
package com.melvitix.ccc.view.data_class

import android.os.Parcel
import android.os.Parcelable

data class PickerData(
    val showContent: String?,
    val value : Int? = null,
    var isSelected: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(showContent)
        // writeValue records a type tag, so a null value survives the round trip as null.
        parcel.writeValue(value)
        // The flag travels as a single byte, 1 for selected and 0 for not.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickerData> {
        override fun createFromParcel(parcel: Parcel): PickerData {
            return PickerData(parcel)
        }

        override fun newArray(size: Int): Array<PickerData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The form Java callers use for the defaults: mask bit 2 gives a null value, bit 4 an
     * unselected item.
     */
    constructor(showContent: String?, value: Int?, isSelected: Boolean, mask: Int, marker: Any?) : this(
        showContent,
        if ((mask and 2) != 0) null else value,
        (mask and 4) == 0 && isSelected
    )

    /**
     * Reads the fields in the order writeToParcel wrote them; the as? cast turns anything that is
     * not an Int into null, and any nonzero byte counts as selected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        ( parcel.readValue(Int::class.java.classLoader) as? Int) ,
        parcel.readByte() != 0.toByte()
    )
}
