/*
 * Groups search results into six lists, one per category: announcements, authors, books, special
 * topics, tags and types.
 */
package com.melvitix.ccc.network.datamodel

data class SearchOptionData(
    val announcement: List<SearchAnnouncementData>,
    val author: List<AuthorData>,
    val book: List<SearchBookData>,
    val special_topics: List<SearchTopicData>,
    val tag: List<SearchTagData>,
    val type: List<SearchTypeData>
)
