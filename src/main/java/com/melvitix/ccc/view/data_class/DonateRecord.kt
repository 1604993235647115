/*
 * Mutable holder for one donation entry: donor name, icon, amount, message and date, plus the
 * author's name, image and reply.
 */
package com.melvitix.ccc.view.data_class

data class DonateRecord(
    var donateSerialNumber: Int,
    var name: String,
    var iconImgUrl: String,
    var money: Int,
    var message: String,
    var messageDate: String,
    // author
    var authorName: String,
    var authorImgUrl: String,
    var authorReply: String,
)
