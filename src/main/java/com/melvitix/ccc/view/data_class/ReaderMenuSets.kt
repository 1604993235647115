/*
 * Holds a chapter's number and name with recommendation, message and page counts for the reader
 * menu, plus a factory for sample data.
 */
package com.melvitix.ccc.view.data_class

data class ReaderMenuSets(
    var chapterNumber: Int,
    var chapterName: String,
    var recommendNumber: Int,
    var messageNumber: Int,
    var totalPages: Int
) {
    companion object {
        /**
         * Only chapterNumber comes from the caller; the name and the counts 345, 28 and 8 are
         * fixed.
         */
        fun createFakeData(chapterNumber:Int): ReaderMenuSets {
            return ReaderMenuSets(
                chapterNumber,
                "示例作品",
                345,
                28,
                8
            )
        }
    }
}
