/*
 * Describes one version entry: its version string, OS and creation time.
 */
package com.melvitix.ccc.network.datamodel

data class VersionData(
    val created_at: String,
    val os: String,
    val version: String
)
