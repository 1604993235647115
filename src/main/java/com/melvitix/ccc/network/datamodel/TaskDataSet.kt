/*
 * Immutable task record; only online_at is nullable, dates stay strings and is_future is an Int
 * flag.
 */
package com.melvitix.ccc.network.datamodel

data class TaskDataSet(
    val id: Int,
    val type: Type,
    val name: String,
    val description: String,
    val count: Int,
    val point: Int,
    val offline_at: String,
    val created_at: String,
    val completed_count: Int,
    val online_at: String?,
    val is_future: Int

)
