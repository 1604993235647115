/*
 * Supplies a new AnnouncementViewModel, backed by a fresh AnnouncementRepository, each time it is
 * invoked.
 */
package app.announcement.ui

import app.announcement.AnnouncementRepository
import app.announcement.AnnouncementViewModel

object AnnouncementViewModelHolder : () -> AnnouncementViewModel {
    override fun invoke(): AnnouncementViewModel {
        return AnnouncementViewModel(AnnouncementRepository())
    }
}
