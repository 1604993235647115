/*
 * Publisher profile where only id is non-null; description, image, both names and all six link
 * fields accept null.
 */
package com.melvitix.ccc.network.datamodel

data class Publisher(
    val description: String?,
    val id: Int,
    val image: String?,
    val name: String?,
    val nickname: String?,
    val custom_link: String?,
    val plurk_link: String?,
    val fb_link: String?,
    val youtube_link: String?,
    val twitter_link: String?,
    val ig_link: String?
)
