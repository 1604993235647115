/*
 * Carries a BooklistData payload alongside an Int code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class BooklistResponse(
    val code    : Int,
    val data    : BooklistData,
    val message : String
)
