package com.melvitix.ccc.network.datamodel

// 作者、名作 分頁結果
data class AuthorBooksData(
    val author: Author,
    val data: List<BookDataSet>,
    val total: Int
)
