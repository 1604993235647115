/*
 * Supplies a function that builds a ChapterViewModel over a new ChapterRepositoryImpl, exposed as
 * one shared instance.
 */
package com.melvitix.ccc.view.article

import chapter.ChapterRepositoryImpl
import chapter.ChapterViewModel

class ChapterViewModelCreator : () -> ChapterViewModel {
    override fun invoke(): ChapterViewModel {
        return ChapterViewModel(ChapterRepositoryImpl())
    }
    companion object {
        val instance = ChapterViewModelCreator()
    }
}
