/*
 * Wraps a single tag name for a work as a data class.
 */
package com.melvitix.ccc.view.data_class

data class WorksTag(
    var worksTagName: String
)
