/*
 * Passes each call straight to the RankingRepository given at construction and keeps no state of
 * its own; the holders it returns belong to the repository, so two view models built on one
 * repository see the same lists, and a load started through either reaches both.
 */
package ranking;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.view.data_class.PickerData;

import java.util.List;

/**
 * The book and announcement filter screens' options: publishers and announcement types, as the
 * repository's own holders.
 */
public final class RankingViewModel extends ViewModel {
    private final RankingRepository repository;

    public RankingViewModel(RankingRepository repository) {
        this.repository = repository;
    }

    public final MutableLiveData<List<PickerData>> getPublisherList() {
        return repository.getPublisherList();
    }

    public final void loadPublishers() {
        repository.loadPublishers();
    }

    public final MutableLiveData<List<PickerData>> getRankings() {
        return repository.getRankings();
    }

    public final void loadRankings() {
        repository.loadRankings();
    }
}
