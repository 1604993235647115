/*
 * Carries one comment, with its flags, like count, text and nested replies, across Android
 * parcels. writeToParcel and CREATOR.createFromParcel must keep the same field order, because a
 * Parcel is read back by position. Booleans travel as 1/0 ints, and the reply list is preceded by
 * its count.
 */
package com.melvitix.ccc.view.data_class

import android.os.Parcel
import android.os.Parcelable

data class CommentResponseDataSets(
    var commentId : Int,
    var isLike : Boolean,
    var isReplied : Boolean,
    var isAuthor : Boolean,
    var likeNumber : Int,
    var commentDate : String,
    // for user
    var userIcon : Int,
    var commentTitle : String,
    var commentContents : String,
    var replies : MutableList<ReplyDataSets>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CommentResponseDataSets> {
        override fun createFromParcel(parcel: Parcel): CommentResponseDataSets {
            val commentId = parcel.readInt()
            // readInt() != 0 turns the 1/0 written by writeToParcel back into a Boolean, so any
            // nonzero value reads as true.
            val isLike = parcel.readInt() != 0
            val isReplied = parcel.readInt() != 0
            val isAuthor = parcel.readInt() != 0
            val likeNumber = parcel.readInt()
            // !! throws if a null string comes back, since the constructor's String fields are
            // non-null.
            val commentDate = parcel.readString()!!
            val userIcon = parcel.readInt()
            val commentTitle = parcel.readString()!!
            val commentContents = parcel.readString()!!
            // The count is written just before the replies. For example, 3 means three
            // ReplyDataSets records follow, and each one is read by ReplyDataSets.CREATOR.
            val size = parcel.readInt()
            val replies = ArrayList<ReplyDataSets>(size)
            for (i in 0 until size) {
                replies.add(ReplyDataSets.CREATOR.createFromParcel(parcel))
            }
            return CommentResponseDataSets(
                commentId,
                isLike,
                isReplied,
                isAuthor,
                likeNumber,
                commentDate,
                userIcon,
                commentTitle,
                commentContents,
                replies
            )
        }

        override fun newArray(size: Int): Array<CommentResponseDataSets?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(commentId)
        parcel.writeInt(if (isLike) 1 else 0)
        parcel.writeInt(if (isReplied) 1 else 0)
        parcel.writeInt(if (isAuthor) 1 else 0)
        parcel.writeInt(likeNumber)
        parcel.writeString(commentDate)
        parcel.writeInt(userIcon)
        parcel.writeString(commentTitle)
        parcel.writeString(commentContents)
        // Write the size of the replies list first
        parcel.writeInt(replies.size)
        // Each reply appends its fields right after the count, in the order that createFromParcel
        // reads them back.
        for (reply in replies) {
            reply.writeToParcel(parcel, flags)
        }
    }

}
