/*
 * Groups search results by category, one nullable field per category, with author results held in
 * their own SearchAuthorData type.
 */
package com.melvitix.ccc.fake_data

data class SearchData(val author: SearchAuthorData?, val typeLable: SearchNormalData?,
                      val tagLable: SearchNormalData?, val works: SearchNormalData?,
                      val topic: SearchNormalData?, val announcement: SearchNormalData?)
