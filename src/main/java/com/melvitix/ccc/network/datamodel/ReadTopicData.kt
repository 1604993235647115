/*
 * Pairs a list of ReadTopicDataSet entries with a separate integer total.
 */
package com.melvitix.ccc.network.datamodel

data class ReadTopicData(
    val data: List<ReadTopicDataSet>,
    val total: Int
) {
}
