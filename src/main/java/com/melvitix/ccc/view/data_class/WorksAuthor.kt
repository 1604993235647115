/*
 * Holds an author's name as plain text.
 */
package com.melvitix.ccc.view.data_class

data class WorksAuthor(
    var authorName: String
)
