/*
 * Nests nullable hide, id and type fields under a data object that may itself be null.
 */
package com.melvitix.ccc.network.datamodel

data class GiftHideStatusResponse(val code: Int?, val data: Data?, val message: String?) {
    data class Data(val hide: Int?, val id: Int?, val type: String?)
}
