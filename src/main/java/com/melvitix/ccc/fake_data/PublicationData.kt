/*
 * Describes a publication by title, publicationData text, Int image and date.
 */
package com.melvitix.ccc.fake_data

data class PublicationData(
    val title: String,
    val publicationData: String,
    val image: Int,
    val date: String
)
