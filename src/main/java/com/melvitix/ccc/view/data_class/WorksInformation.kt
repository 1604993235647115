/*
 * Holds a work's abstract, authors, categories, tags and three lists of related WorksItem entries.
 */
package com.melvitix.ccc.view.data_class

data class WorksInformation(
    var worksAbstract: String,
    var authorList: List<WorksAuthor>,
    var categoryList: List<String>,
    var tagList: List<String>,
    var otherPurchaseWorkList: List<WorksItem>,
    var recentViewList: List<WorksItem>,
    var theBestHitList: List<WorksItem>
)
