package app.recharge;

import ac.k_2;
import ac.p_2;

import androidx.lifecycle.y_2;

import com.melvitix.ccc.network.datamodel.OrderData;
import com.melvitix.ccc.network.datamodel.RechargeItemData;

import java.util.List;

/**
 * Request methods return nothing. Their outcomes reach callers only through the values exposed by
 * the getters below.
 */
public interface RechargeRepository {
    void getRechargeList();
    y_2<List<RechargeItemData>> getRechargeItems();

    void createOrder(String type, int id);
    y_2<OrderData> getOrder();
    void verifyOrder(String token, String product_id, String order_no);

    y_2<k_2<String, String>> getVerifiedPurchase();

    /**
     * Creates an order and then verifies it in one step, so no separate createOrder call is needed
     * first.
     */
    void startPurchase(String type, int id, String token, String product_id);

    y_2<String> getMessage();

    y_2<p_2<String, String, String>> getPurchaseResult();

    y_2<Boolean> getVerifyFailed();

    y_2<Boolean> getVerifyCanceled();

    y_2<Boolean> getCreatingOrder();
}
