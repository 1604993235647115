/*
 * Pairs a SearchKind with a list of AuthorData results.
 */
package com.melvitix.ccc.fake_data

import com.melvitix.ccc.network.datamodel.AuthorData

data class SearchAuthorData(
    val kind: SearchKind,
    val content: List<AuthorData>
)
