/*
 * Groups TemplateData items under an optional title, an Int type and an optional color.
 */
package com.melvitix.ccc.network.datamodel

data class Template(
    val list: List<TemplateData>,
    val title: String?,
    val type: Int,
    val color: TemplateColor?
)
