/*
 * Holds a recommended item with a required id, plus an optional completed value, name and three
 * images.
 */
package com.melvitix.ccc.network.datamodel

data class ReaderRecommendData(
    val completed: Int?,
    val id: Int,
    val image1: String?,
    val image2: String?,
    val image3: String?,
    val name: String?
) {

}
