/*
 * Wraps a status code, message and user statistic payload returned by the server.
 */
package com.melvitix.ccc.network.datamodel

data class UserStatisticResponse (
    val code: Int,
    val data: UserStatisticData,
    val message: String
)
