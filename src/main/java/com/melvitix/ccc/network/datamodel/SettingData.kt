/*
 * Bundles settings: a Hot value, a list of report types and a web URL string.
 */
package com.melvitix.ccc.network.datamodel

data class SettingData(
    val hot: Hot,
    val report_type: List<ReportType>,
    val web_url: String)
