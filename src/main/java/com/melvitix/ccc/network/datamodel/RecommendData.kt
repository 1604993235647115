/*
 * Carries a single non-null integer is_like value and no other fields.
 */
package com.melvitix.ccc.network.datamodel

data class RecommendData(
    val is_like: Int
) {
}
