/*
 * Fetches purchase records through the shared API client and turns the response into view data.
 * Coin groups and point groups are each mapped, group by group, into PurchaseRecordListData that
 * holds RecordData rows and the group's date. The finished PurchaseRecordData is posted to the
 * repository's single LiveData, which callers read through getPurchaseRecord. Each
 * requestPurchaseRecord call starts a fresh asynchronous request.
 */
package purchase;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.CoinRecordData;
import com.melvitix.ccc.network.datamodel.CoinRecordListData;
import com.melvitix.ccc.network.datamodel.PointRecordData;
import com.melvitix.ccc.network.datamodel.PointRecordListData;
import com.melvitix.ccc.network.datamodel.PurchaseRecordResponse;
import com.melvitix.ccc.view.data_class.PurchaseRecordData;
import com.melvitix.ccc.view.data_class.PurchaseRecordListData;
import com.melvitix.ccc.view.data_class.RecordData;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import kotlin.collections.CollectionsKt;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Iterator;

public final class PurchaseRecordRepositoryImpl implements PurchaseRecordRepository {
    /**
     * One LiveData serves the whole life of the repository; each successful request replaces its
     * value, and observers attached earlier receive the new one.
     */
    private final MutableLiveData<PurchaseRecordData> purchaseRecord = new MutableLiveData<>();

    @Override
    public MutableLiveData<PurchaseRecordData> getPurchaseRecord() {
        return purchaseRecord;
    }

    @Override
    public void requestPurchaseRecord() {
        ApiClient.ApiClientCompanion.getInstance().getPurchaseRecord().enqueue(new ApiCallback<PurchaseRecordResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<PurchaseRecordResponse> call, PurchaseRecordResponse response) {
                // Anything other than a non-null response with code 0 posts nothing, so the
                // LiveData keeps its previous value, or stays empty.
                if (response != null && response.getCode() == 0) {
                    Iterable<CoinRecordListData> coinData = response.getData().getCoin();
                    // collectionSizeOrDefault presizes the list to the source's size when the
                    // source is a Collection, and otherwise to 10; with three coin groups the
                    // capacity is 3.
                    ArrayList coinRecords = new ArrayList(CollectionsKt.collectionSizeOrDefault(coinData, 10));
                    for (CoinRecordListData coinRecordListData : coinData) {
                        Iterable coinRecordData = coinRecordListData.getData();
                        ArrayList coinRecordList = new ArrayList(CollectionsKt.collectionSizeOrDefault(coinRecordData, 10));
                        Iterator it = coinRecordData.iterator();
                        while (it.hasNext()) {
                            CoinRecordData coinRecordData2 = (CoinRecordData) it.next();
                            // Coin rows put the coin amount in the first slot of RecordData. The
                            // point loop below uses the same constructor with the point amount
                            // there, so both kinds share one row type.
                            coinRecordList.add(new RecordData(coinRecordData2.getCoin(), coinRecordData2.getCreated_at(), coinRecordData2.getName(), coinRecordData2.getType(), coinRecordData2.getTotal(), coinRecordData2.getOrder_no()));
                        }
                        coinRecords.add(new PurchaseRecordListData(coinRecordList, coinRecordListData.getDate()));
                    }
                    Iterable<PointRecordListData> pointData = response.getData().getPoint();
                    ArrayList pointRecords = new ArrayList(CollectionsKt.collectionSizeOrDefault(pointData, 10));
                    for (PointRecordListData pointRecordListData : pointData) {
                        Iterable pointRecordData = pointRecordListData.getData();
                        ArrayList pointRecordList = new ArrayList(CollectionsKt.collectionSizeOrDefault(pointRecordData, 10));
                        Iterator it2 = pointRecordData.iterator();
                        while (it2.hasNext()) {
                            PointRecordData pointRecordData2 = (PointRecordData) it2.next();
                            pointRecordList.add(new RecordData(pointRecordData2.getPoint(), pointRecordData2.getCreated_at(), pointRecordData2.getName(), pointRecordData2.getType(), pointRecordData2.getTotal(), pointRecordData2.getOrder_no()));
                        }
                        pointRecords.add(new PurchaseRecordListData(pointRecordList, pointRecordListData.getDate()));
                    }
                    // postValue can be called from any thread and hands the value to observers on
                    // the main thread.
                    PurchaseRecordRepositoryImpl.this.getPurchaseRecord().postValue(new PurchaseRecordData(coinRecords, pointRecords));
                }
            }
        });
    }
}
