/*
 * Wraps a code and message around a nested Data whose record id and order number may be null.
 */
package com.melvitix.ccc.network.datamodel

data class GetRechargeRecordIdResponse(val code : Int, val data : Data, val message: String) {
    data class Data(val record_id: String?, val order_no: String?)
}
