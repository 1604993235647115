/*
 * Book record with a nullable brief; is_collected alone is var, so it can change in place.
 */
package com.melvitix.ccc.network.datamodel

data class Book (
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    var is_collected: Int,
    val name: String,
    val brief: String?,
)
