/*
 * Envelope carrying a code, a message and a non-null list of TaskDataSet entries.
 */
package com.melvitix.ccc.network.datamodel

data class TaskResponse(
    val code: Int,
    val data: List<TaskDataSet>,
    val message: String
)
