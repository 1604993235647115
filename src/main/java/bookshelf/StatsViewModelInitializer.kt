package bookshelf

import sharecount.ShareCountRepositoryImpl
import sharecount.ShareCountViewModel

/**
 * Initializer for creating ShareCountViewModel with default dependencies.
 */
object StatsViewModelInitializer : () -> ShareCountViewModel {
    /**
     * Each call returns a new ShareCountViewModel with its own ShareCountRepositoryImpl.
     */
    override fun invoke(): ShareCountViewModel {
        return ShareCountViewModel(ShareCountRepositoryImpl())
    }
}
