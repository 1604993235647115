/*
 * Supplies ArticleViewModel instances as a no-argument function, each built on a new
 * ArticleRepositoryImpl.
 */
package com.melvitix.ccc.view.works

import article.repository.ArticleRepositoryImpl
import article.repository.ArticleViewModel

object ArticleViewModelFactory : () -> ArticleViewModel {
    override fun invoke(): ArticleViewModel = ArticleViewModel(ArticleRepositoryImpl())
}
