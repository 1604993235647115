package app.recharge;

import ac.k_2;
import ac.p_2;
import ac.q_2;

import androidx.lifecycle.y_2;

import com.melvitix.ccc.network.datamodel.CreateOrderResponse;
import com.melvitix.ccc.network.datamodel.OrderData;
import com.melvitix.ccc.network.datamodel.RechargeItemData;
import com.melvitix.ccc.network.datamodel.RechargeListResponse;
import com.melvitix.ccc.network.datamodel.VerifyResponse;

import java.util.List;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import app.settings.UserSettings;

import vd.a_2;

/**
 * Each request publishes only when the body is present and its code is 0. Other codes leave the
 * fields unchanged. Nothing in this class gives message or purchaseResult a value.
 */
public final class RechargeRepositoryImpl implements RechargeRepository {

    private final y_2<List<RechargeItemData>> rechargeItems = new y_2<>();
    private final y_2<OrderData> order = new y_2<>();
    private final y_2<k_2<String, String>> verifiedPurchase = new y_2<>();
    private final y_2<String> message = new y_2<>();
    private final y_2<p_2<String, String, String>> purchaseResult = new y_2<>();
    private final y_2<Boolean> verifyFailed = new y_2<>();

    @Override
    public y_2<Boolean> getVerifyFailed() {
        return verifyFailed;
    }

    public y_2<Boolean> getCreatingOrder() {
        return creatingOrder;
    }

    private final y_2<Boolean> verifyCanceled = new y_2<>();
    private final y_2<Boolean> creatingOrder = new y_2<>();

    @Override
    public y_2<p_2<String, String, String>> getPurchaseResult() {
        return purchaseResult;
    }

    @Override
    public y_2<String> getMessage() {
        return message;
    }

    @Override
    public y_2<k_2<String, String>> getVerifiedPurchase() {
        return verifiedPurchase;
    }

    @Override
    public y_2<List<RechargeItemData>> getRechargeItems() {
        return rechargeItems;
    }

    @Override
    public y_2<Boolean> getVerifyCanceled() {
        return verifyCanceled;
    }

    @Override
    public y_2<OrderData> getOrder() {
        return order;
    }

    @Override
    public void getRechargeList() {
        ApiClient.Companion.getInstance().getRechargeList().t(new ApiCallback<RechargeListResponse>(false, 1, null) {
            @Override
            public void onSuccess(a_2<RechargeListResponse> call, RechargeListResponse body) {
                // A null body or non-zero code leaves rechargeItems as it was, so observers keep
                // the previous list.
                if (body != null && body.getCode() == 0) {
                    rechargeItems.o(body.getData());
                }
            }
        });
    }

    @Override
    public void createOrder(String type, int id) {
        // Publishes the order only. startPurchase issues its own create call rather than going
        // through this method.
        ApiRequestsKt.createOrder(ApiClient.Companion.getInstance(), type, id, null, 4, null).t(new ApiCallback<CreateOrderResponse>(false, 1, null) {
            @Override
            public void onSuccess(a_2<CreateOrderResponse> call, CreateOrderResponse body) {
                if (body != null && body.getCode() == 0) {
                    order.o(body.getData());
                }
            }
        });

    }

    @Override
    public void startPurchase(String type, int id, String token, String product_id) {
        // The flag goes up before the request, so it already covers the wait for order creation.
        creatingOrder.o(true);
        ApiRequestsKt.createOrder(ApiClient.Companion.getInstance(), type, id, null, 4, null).t(new ApiCallback<CreateOrderResponse>(false, 1, null) {
            @Override
            public void onSuccess(a_2<CreateOrderResponse> call, CreateOrderResponse body) {
                if (body != null && body.getCode() == 0) {

                    // The order number and product are stored before verification is sent, so the
                    // pairing exists even if verification never answers.
                    UserSettings.Companion.saveOrderProduct(body.getData().getOrder_no(), product_id);


                    // Verification needs the order number of the order just created, so it runs
                    // only after creation succeeds.
                    ApiClient.Companion.getInstance().verifyOrder(token, product_id, body.getData().getOrder_no()).t(
                        new ApiCallback<VerifyResponse>(false, 1, null) {
                            @Override
                            protected void onUpgradeRequired() {
                                // On upgrade-required and conflict only these flags are set;
                                // verifiedPurchase is left unchanged.
                                verifyFailed.o(true);
                            }

                            @Override
                            protected void onConflict() {
                                verifyCanceled.o(true);
                            }

                            @Override
                            public void onSuccess(a_2<VerifyResponse> call, VerifyResponse body) {
                                if (body != null && body.getCode() == 0) {
                                    // The pair is built with product_id first and token second.
                                    verifiedPurchase.o(q_2.a(product_id, token));
                                }
                                // Set to false once verification answers, whether or not the code
                                // is 0.
                                creatingOrder.o(false);
                            }
                        }
                    );
                } else {
                    // A rejected order ends the attempt without verifying.
                    creatingOrder.o(false);
                }
            }
        });

    }

    @Override
    public void verifyOrder(String token, String product_id, String order_no) {
        // Same verification as in startPurchase, but creatingOrder is never touched here.
        ApiClient.Companion.getInstance().verifyOrder(token, product_id, order_no).t(
            new ApiCallback<VerifyResponse>(false, 1, null) {

                @Override
                protected void onUpgradeRequired() {
                    verifyFailed.o(true);
                }

                @Override
                protected void onConflict() {
                    verifyCanceled.o(true);
                }

                @Override
                public void onSuccess(a_2<VerifyResponse> call, VerifyResponse body) {
                    if (body != null && body.getCode() == 0) {
                        verifiedPurchase.o(q_2.a(product_id, token));
                    }
                }
            }
        );
    }
}
