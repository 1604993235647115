/*
 * Holds one article's title and content text as a value.
 */
package com.melvitix.ccc.fake_data

data class Article(val title: String, val content: String)
