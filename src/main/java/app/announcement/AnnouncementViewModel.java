/*
 * Hands every call and getter straight to the AnnouncementRepository passed in. Observers of this
 * view model therefore watch the repository's own list, total and detail holders.
 */
package app.announcement;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.AnnouncementDataSet;
import com.melvitix.ccc.network.datamodel.AnnouncementDetail;

/**
 * The announcement list with its filters, and one announcement's detail.
 */
public final class AnnouncementViewModel extends ViewModel {
    private final AnnouncementRepository repository;

    public AnnouncementViewModel(AnnouncementRepository repository) {
        this.repository = repository;
    }

    public void fetchAnnouncement(int id) {
        repository.fetchAnnouncement(id);
    }

    /**
     * Blank filter values become null in the repository, not here.
     */
    public void setFilter(Integer type, String onlineAt, String keyword) {
        repository.setFilter(type, onlineAt, keyword);
    }

    public MutableLiveData<AnnouncementDetail> getAnnouncementDetail() {
        return repository.getAnnouncementDetail();
    }

    public LiveData<PagedList<AnnouncementDataSet>> getAnnouncements() {
        return repository.getAnnouncements();
    }

    public MutableLiveData<Integer> getTotal() {
        return repository.getTotal();
    }
}
