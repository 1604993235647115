/*
 * Shared creator for a ShareCountViewModel over a new ShareCountRepositoryImpl. The reader's lazy
 * shareViewModel passes it to CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.reader

import sharecount.ShareCountRepositoryImpl
import sharecount.ShareCountViewModel

internal class ShareViewModelFactory : () -> ShareCountViewModel {

    companion object {
        val instance = ShareViewModelFactory()
    }

    override fun invoke(): ShareCountViewModel {
        return ShareCountViewModel(ShareCountRepositoryImpl())
    }

}
