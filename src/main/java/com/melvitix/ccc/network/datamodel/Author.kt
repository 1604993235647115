/*
 * Holds an author's profile; name defaults to nickname and social links may be null.
 */
package com.melvitix.ccc.network.datamodel

data class Author(
    val avatar: String?,
    val description: String?,
    val id: Long,
    val nickname: String,
    val name: String? = nickname,
    val note: String? = null,
    val fb_link: String?,
    val twitter_link: String?,
    val plurk_link: String?,
    val ig_link: String?
)
