/*
 * Holds a news entry's title and date, both as text.
 */
package com.melvitix.ccc.fake_data

data class NewsData(val title: String, val date: String)
