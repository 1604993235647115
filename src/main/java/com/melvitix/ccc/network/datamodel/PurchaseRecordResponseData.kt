/*
 * Holds two separate lists, CoinRecordListData under coin and PointRecordListData under point.
 */
package com.melvitix.ccc.network.datamodel

data class PurchaseRecordResponseData (
    val coin: List<CoinRecordListData>,
    val point: List<PointRecordListData>
)
