/*
 * Wraps a list of Article values in a single value.
 */
package com.melvitix.ccc.fake_data

data class Articles(val list: List<Article>)
