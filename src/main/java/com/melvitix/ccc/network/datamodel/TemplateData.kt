/*
 * Holds one template entry in which every field may be null except type and value.
 */
package com.melvitix.ccc.network.datamodel

/**
 * Only is_collected is a var, so it can change after construction; class needs backticks because
 * it is a Kotlin keyword.
 */
data class TemplateData(
    val description: String?,
    val image1: String?,
    val image2: String?,
    val image3: String?,
    var is_collected: Int?,
    val name: String?,
    val type: String,
    val value: String,
    val `class`: Int?,
    val brief: String?,
    val display_at: String?,
    val book_type: Type?,
    val cover_image:String?
)
