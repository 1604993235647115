/*
 * Wraps a list of PublisherData entries with an integer code and a message.
 */
package com.melvitix.ccc.network.datamodel

data class PublisherResponse (
    val code : Int,
    val data : List<PublisherData>,
    val message: String
)
