/*
 * Holds one topic entry whose fields are all non-null and which implements IReadData.
 */
package com.melvitix.ccc.network.datamodel

data class ReadTopicDataSet(
    val id: Int,
    val image1: String,
    val image2: String,
    val status: Int,
    val title: String
) : IReadData{
}
