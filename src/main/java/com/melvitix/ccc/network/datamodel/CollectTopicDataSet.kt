/*
 * Holds one collected topic entry as an ICollectData; all six fields are non-null.
 */
package com.melvitix.ccc.network.datamodel

data class CollectTopicDataSet(
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val online_at: String,
    val title: String
): ICollectData
