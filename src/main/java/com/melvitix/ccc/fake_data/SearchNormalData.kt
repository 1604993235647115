/*
 * Holds one result category: its SearchKind and the list of matching entries.
 */
package com.melvitix.ccc.fake_data

data class SearchNormalData(val kind: SearchKind, val content: List<SearchContentData>)
