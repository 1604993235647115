/*
 * Value holder with an id, three image strings, an integer is_new, a name, an integer time_left, a
 * float hour_left and an integer type.
 */
package com.melvitix.ccc.network.datamodel

data class PurchaseBookDataSet (
    val id : Int,
    val image1: String,
    val image2: String,
    val image3: String,
    val is_new: Int,
    val name : String,
    val time_left: Int,
    val hour_left: Float,
    val type: Int

)
