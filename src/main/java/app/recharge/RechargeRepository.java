/*
 * Declares a recharge data source. Each request method returns nothing and delivers its outcome by
 * setting one of the MutableLiveData holders exposed by the getters, so callers observe those
 * holders instead of waiting on the call.
 */
package app.recharge;

import kotlin.Pair;
import kotlin.Triple;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.OrderData;
import com.melvitix.ccc.network.datamodel.RechargeItemData;

import java.util.List;

public interface RechargeRepository {
    void getRechargeList();
    MutableLiveData<List<RechargeItemData>> getRechargeItems();

    void createOrder(String type, int id);
    MutableLiveData<OrderData> getOrder();
    void verifyOrder(String token, String product_id, String order_no);

    MutableLiveData<Pair<String, String>> getVerifiedPurchase();

    void startPurchase(String type, int id, String token, String product_id);

    MutableLiveData<String> getMessage();

    MutableLiveData<Triple<String, String, String>> getPurchaseResult();

    MutableLiveData<Boolean> getVerifyFailed();

    MutableLiveData<Boolean> getVerifyCanceled();

    MutableLiveData<Boolean> getCreatingOrder();
}
