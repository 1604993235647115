/*
 * Carries one comment record through an Android Parcel, where CREATOR reads the fields back in
 * exactly the order writeToParcel writes them.
 */
package com.melvitix.ccc.network.datamodel

import android.os.Parcel
import android.os.Parcelable

data class CommentDataSet(
    var content: String,
    val created_at: String,
    val id: Int,
    var is_like: Int,
    var like_count: Int,
    val member: Member,
    val reply_count: Int,
    var status: Int,
    val last : Int? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CommentDataSet> {
        override fun createFromParcel(parcel: Parcel): CommentDataSet {
            // This order must mirror writeToParcel; Member reads its own fields from the same
            // parcel, between like_count and reply_count.
            return CommentDataSet(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                Member.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                // a leading 0 marks a missing value
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CommentDataSet?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(content)
        out.writeString(created_at)
        out.writeInt(id)
        out.writeInt(is_like)
        out.writeInt(like_count)
        member.writeToParcel(out, flags)
        out.writeInt(reply_count)
        out.writeInt(status)

        // The if-branch runs before the outer write, so last = 7 writes 1 and then 7, while null
        // writes a single 0.
        out.writeInt(if (last == null) 0 else {
            out.writeInt(1)
            last
        })
    }
}
