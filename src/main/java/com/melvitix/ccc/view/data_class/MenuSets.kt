/*
 * Mutable holder pairing three integer settings with a list of WorksContentItem entries.
 */
package com.melvitix.ccc.view.data_class

data class MenuSets (
    var serialSatate : Int,
    var totalNumber : Int,
    var orderByType : Int,
    var worksContent: List<WorksContentItem>

)
