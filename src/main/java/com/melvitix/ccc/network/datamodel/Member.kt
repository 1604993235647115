/*
 * Holds a member's profile and optional achievement, and makes it Parcelable so it can be passed
 * between Android components. createFromParcel must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.melvitix.ccc.network.datamodel

import android.os.Parcel
import android.os.Parcelable

data class Member (
    val avatar: String?,
    val id: Long,
    val nickname: String,
    val name: String? = nickname,
    val achievement: UserAchievementData?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Member> {
        override fun createFromParcel(parcel: Parcel) = Member(
            parcel.readString(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else UserAchievementData.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Member?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(avatar)
        out.writeLong(id)
        out.writeString(nickname)
        out.writeString(name)
        // A 0/1 flag records whether achievement data follows, so the reader knows whether to
        // parse it or leave it null.
        out.writeInt( if (achievement == null) 0 else 1)
        achievement?.writeToParcel(out, flags)
    }
}
