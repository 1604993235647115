/*
 * Declares how a purchase-record request is started and exposes the LiveData that carries its
 * result.
 */
package purchase;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.view.data_class.PurchaseRecordData;

public interface PurchaseRecordRepository {

    void requestPurchaseRecord();

    MutableLiveData<PurchaseRecordData> getPurchaseRecord();

}
