/*
 * Forwards to the RankingRepository passed in and keeps no state, so the list seen through
 * getTypeList belongs to that repository and is shared with anything else using it.
 */
package rankingdata;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.view.data_class.PickerData;

import java.util.List;

/**
 * The ranking filter's book types; the list arrives through getTypeList after fetchTypeList.
 */
public final class RankingViewModel extends ViewModel {
    private final RankingRepository repository;

    public RankingViewModel(RankingRepository repository) {
        this.repository = repository;
    }

    public final MutableLiveData<List<PickerData>> getTypeList() {
        return repository.getTypeList();
    }

    public final void fetchTypeList(String bookClass) {
        repository.fetchTypeList(bookClass);
    }
}
