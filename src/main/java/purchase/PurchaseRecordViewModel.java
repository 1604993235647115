/*
 * Gives the UI purchase records by delegating to a PurchaseRecordRepository: requests go straight
 * to the repository, and the exposed LiveData is the repository's own.
 */
package purchase;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.view.data_class.PurchaseRecordData;

public final class PurchaseRecordViewModel extends ViewModel {
    private final PurchaseRecordRepository repository;
    private final MutableLiveData<PurchaseRecordData> purchaseRecord;

    public PurchaseRecordViewModel(PurchaseRecordRepository purchaseRecordRepository) {
        this.repository = purchaseRecordRepository;
        // The LiveData is captured once here, so values the repository posts later reach observers
        // of this view model.
        this.purchaseRecord = purchaseRecordRepository.getPurchaseRecord();
    }

    public final MutableLiveData<PurchaseRecordData> getPurchaseRecord() {
        return purchaseRecord;
    }

    public final void requestPurchaseRecord() {
        repository.requestPurchaseRecord();
    }
}
