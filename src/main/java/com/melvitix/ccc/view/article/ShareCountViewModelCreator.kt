/*
 * Supplies a function that builds a ShareCountViewModel over a new ShareCountRepositoryImpl,
 * exposed as one shared instance.
 */
package com.melvitix.ccc.view.article

import sharecount.ShareCountRepositoryImpl
import sharecount.ShareCountViewModel

class ShareCountViewModelCreator : () -> ShareCountViewModel {
    override fun invoke(): ShareCountViewModel {
        return ShareCountViewModel(ShareCountRepositoryImpl())
    }
    companion object {
        val instance = ShareCountViewModelCreator()
    }
}
