/*
 * Author entry where name takes nickname's value only when omitted; passing null explicitly keeps
 * null.
 */
package com.melvitix.ccc.network.datamodel

data class CollectAuthorData(
    val id: Long,
    val nickname : String,
    val name : String? = nickname
)
