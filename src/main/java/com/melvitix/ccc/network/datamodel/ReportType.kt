package com.melvitix.ccc.network.datamodel

/**
 * A reason a comment can be reported for (SettingData.report_type); its id is sent with the report.
 */
data class ReportType(
    val id: Int,
    val name: String
)
