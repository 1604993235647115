package com.melvitix.ccc.view.data_class

/**
 * Marker of the items a search result list holds (books, articles, announcements).
 */
interface ISearchData
