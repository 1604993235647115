/*
 * Plain value holder with id, image, name, nickname, integer status and custom_url fields.
 */
package com.melvitix.ccc.network.datamodel

data class PublisherData (
    val id: Int,
    val image : String,
    val name: String,
    val nickname: String,
    val status: Int,
    val custom_url: String
)
