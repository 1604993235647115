/*
 * Achievement with optional image and name, made Parcelable by hand so it can travel between
 * Android components in a Bundle or Intent.
 */
package com.melvitix.ccc.network.datamodel

import android.os.Parcel
import android.os.Parcelable

data class UserAchievementData(
    val image: String?,
    val name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(image)
            writeString(name)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserAchievementData> {
        /**
         * Reads image first, then name, matching writeToParcel's order; changing one side without
         * the other swaps the fields.
         */
        override fun createFromParcel(parcel: Parcel): UserAchievementData {
            return UserAchievementData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<UserAchievementData?> {
            return arrayOfNulls(size)
        }
    }
}
