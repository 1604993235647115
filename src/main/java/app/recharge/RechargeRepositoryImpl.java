/*
 * Implements the recharge repository over the shared ApiClient. Each request is enqueued
 * asynchronously, and its callback writes results into LiveData fields owned by this instance,
 * which the view model reads by reference. startPurchase chains two calls: it creates an order,
 * then verifies it with the order number the server returned, raising and clearing creatingOrder
 * around the chain. verifyOrder runs only the second step, for an order number the caller already
 * has. A result is published only when the response body is present and its code is 0.
 */
package app.recharge;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;

import androidx.lifecycle.MutableLiveData;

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

import retrofit2.Call;

public final class RechargeRepositoryImpl implements RechargeRepository {

    /**
     * There is one holder per outcome, and the getters hand out these same instances, so anything
     * holding a reference sees every later setValue.
     */
    private final MutableLiveData<List<RechargeItemData>> rechargeItems = new MutableLiveData<>();
    private final MutableLiveData<OrderData> order = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> verifiedPurchase = new MutableLiveData<>();
    private final MutableLiveData<String> message = new MutableLiveData<>();
    private final MutableLiveData<Triple<String, String, String>> purchaseResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> verifyFailed = new MutableLiveData<>();

    @Override
    public MutableLiveData<Boolean> getVerifyFailed() {
        return verifyFailed;
    }

    public MutableLiveData<Boolean> getCreatingOrder() {
        return creatingOrder;
    }

    private final MutableLiveData<Boolean> verifyCanceled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> creatingOrder = new MutableLiveData<>();

    @Override
    public MutableLiveData<Triple<String, String, String>> getPurchaseResult() {
        return purchaseResult;
    }

    @Override
    public MutableLiveData<String> getMessage() {
        return message;
    }

    @Override
    public MutableLiveData<Pair<String, String>> getVerifiedPurchase() {
        return verifiedPurchase;
    }

    @Override
    public MutableLiveData<List<RechargeItemData>> getRechargeItems() {
        return rechargeItems;
    }

    @Override
    public MutableLiveData<Boolean> getVerifyCanceled() {
        return verifyCanceled;
    }

    @Override
    public MutableLiveData<OrderData> getOrder() {
        return order;
    }

    @Override
    public void getRechargeList() {
        // setValue must run on the main thread; Retrofit's enqueue delivers callbacks there on
        // Android, so results are set directly inside onSuccess.
        ApiClient.Companion.getInstance().getRechargeList().enqueue(new ApiCallback<RechargeListResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<RechargeListResponse> call, RechargeListResponse body) {
                // A non-zero code leaves rechargeItems unchanged, so observers keep the previous
                // list, or none.
                if (body != null && body.getCode() == 0) {
                    rechargeItems.setValue(body.getData());
                }
            }
        });
    }

    @Override
    public void createOrder(String type, int id) {
        ApiRequestsKt.createOrder(ApiClient.Companion.getInstance(), type, id, null, 4, null).enqueue(new ApiCallback<CreateOrderResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<CreateOrderResponse> call, CreateOrderResponse body) {
                if (body != null && body.getCode() == 0) {
                    order.setValue(body.getData());
                }
            }
        });

    }

    @Override
    public void startPurchase(String type, int id, String token, String product_id) {
        // Raised before the network call so observers can show progress at once; it is cleared on
        // the verify success path, and when order creation returns no body or a non-zero code.
        creatingOrder.setValue(true);
        ApiRequestsKt.createOrder(ApiClient.Companion.getInstance(), type, id, null, 4, null).enqueue(new ApiCallback<CreateOrderResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<CreateOrderResponse> call, CreateOrderResponse body) {
                if (body != null && body.getCode() == 0) {

                    // Records the server's order number against the product id before verification
                    // is sent, using the same order number that is passed to verifyOrder below.
                    UserSettings.Companion.saveOrder(body.getData().getOrder_no(), product_id);


                    ApiClient.Companion.getInstance().verifyOrder(token, product_id, body.getData().getOrder_no()).enqueue(
                        new ApiCallback<VerifyResponse>(false, 1, null) {
                            // Only these two outcomes of the verify call are mapped to flags;
                            // verifyFailed and verifyCanceled are set to true and are never reset
                            // in this class.
                            @Override
                            protected void onUpgradeRequired() {
                                verifyFailed.setValue(true);
                            }

                            @Override
                            protected void onConflict() {
                                verifyCanceled.setValue(true);
                            }

                            @Override
                            public void onSuccess(Call<VerifyResponse> call, VerifyResponse body) {
                                if (body != null && body.getCode() == 0) {
                                    // The pair is (product_id, token), which is the reverse of the
                                    // (token, productId) order the view model uses for pending
                                    // purchases.
                                    verifiedPurchase.setValue(TuplesKt.to(product_id, token));
                                }
                                // Cleared whether or not the code was 0, so a rejected
                                // verification still ends the in-progress state.
                                creatingOrder.setValue(false);
                            }
                        }
                    );
                } else {
                    creatingOrder.setValue(false);
                }
            }
        });

    }

    @Override
    public void verifyOrder(String token, String product_id, String order_no) {
        // Uses the same verify handling as startPurchase, but does not touch creatingOrder or save
        // the order.
        ApiClient.Companion.getInstance().verifyOrder(token, product_id, order_no).enqueue(
            new ApiCallback<VerifyResponse>(false, 1, null) {

                @Override
                protected void onUpgradeRequired() {
                    verifyFailed.setValue(true);
                }

                @Override
                protected void onConflict() {
                    verifyCanceled.setValue(true);
                }

                @Override
                public void onSuccess(Call<VerifyResponse> call, VerifyResponse body) {
                    if (body != null && body.getCode() == 0) {
                        verifiedPurchase.setValue(TuplesKt.to(product_id, token));
                    }
                }
            }
        );
    }
}
