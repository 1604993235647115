/*
 * Carries one reply's fields and makes them Parcelable so they can be written into and rebuilt
 * from a Parcel. writeToParcel and createFromParcel must keep the same field order, or values land
 * in the wrong properties.
 */
package com.melvitix.ccc.view.data_class

import android.os.Parcel
import android.os.Parcelable

data class ReplyDataSets(
    var replyId: Int,
    var isAuthor: Boolean,
    var replyDate: String,
    var userIcon: Int,
    var replyTitle: String,
    var replyContents: String
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(replyId)
        // A Parcel gets no boolean here, so true goes as 1 and false as 0. On reading, any nonzero
        // value counts as true.
        out.writeInt(if (isAuthor) 1 else 0)
        out.writeString(replyDate)
        out.writeInt(userIcon)
        out.writeString(replyTitle)
        out.writeString(replyContents)
    }

    companion object CREATOR : Parcelable.Creator<ReplyDataSets> {
        override fun createFromParcel(parcel: Parcel): ReplyDataSets {
            // Reads in exactly the write order: int, flag, string, int, string, string. Each
            // string read is asserted non-null with !!, so a null read throws.
            return ReplyDataSets(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ReplyDataSets?> {
            return arrayOfNulls(size)
        }
    }
}
