/*
 * Ranking filter choices: a content class, a picked PickerData type, a rank key defaulting to
 * "read", and a gender, all nullable and Parcelable.
 */
package com.melvitix.ccc.view.data_class

import android.os.Parcel
import android.os.Parcelable

/**
 * `class` is a Kotlin keyword, so backticks are needed, and JvmName gives Java the getter
 * getContentClass so it does not clash with Object.getClass.
 */
data class RankingFilterConfig(
    @get:JvmName("getContentClass") var `class` : String? = null,
    var type: PickerData? = null,
    var rank: String? = "read",
    var gender: String?  = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(`class`)
        // The nested PickerData is written as its own Parcelable, or as a null marker when type is
        // null.
        parcel.writeParcelable(type, flags)
        parcel.writeString(rank)
        parcel.writeString(gender)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RankingFilterConfig> {
        override fun createFromParcel(parcel: Parcel): RankingFilterConfig {
            return RankingFilterConfig(parcel)
        }

        override fun newArray(size: Int): Array<RankingFilterConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow the write order; PickerData's class loader lets readParcelable find its
     * CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(PickerData::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    )
}
