/*
 * Drives the in-app recharge screen. It lists recharge items from RechargeViewModel, creates a
 * server order when an item is tapped, then looks up the matching Play product and launches the
 * billing flow. Purchase results come from the billing listener, or from the purchase query run
 * when the connection opens. Each is matched to an order number, either the orderNo of this
 * session or one saved per product in UserSettings, and sent to the view model for verification.
 * When no order is known, it is queued as pending instead. The view model answers through LiveData
 * observed in initViews: a verified purchase is consumed and its saved order cleared. orderNo
 * stays empty until an order is created here, and it decides whether results show dialogs and
 * close the screen.
 */
package com.melvitix.ccc.view.user;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RechargeAdapter;
import app.base.BaseActivity;
import app.ids.ViewIds;
import app.network.callback.CreatorViewModelFactory;
import app.recharge.RechargeViewModel;
import app.settings.ClickGuard;
import app.settings.ContextUtils;
import app.settings.DialogHelper;
import app.settings.UserSettings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.OrderData;
import com.melvitix.ccc.network.datamodel.RechargeItemData;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * <h1>儲值</h1>
 */
public final class RechargeActivity extends BaseActivity {
    /**
     * Cache for getCachedView keyed by view id. Only views that were found are stored, so an id
     * with no view is looked up again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Receives item lists from onProductsLoaded. Its click listener is set in initItemList.
     */
    private final RechargeAdapter adapter = new RechargeAdapter();
    /**
     * Resolved on the first getRechargeViewModel call. It holds null when the base activity's view
     * model is not a RechargeViewModel, so every use checks for null.
     */
    private final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer());
    /**
     * Order number of the order created on this screen, set in onOrderCreated. It stays "" until
     * then, and the handlers compare it with "" to tell a purchase started here from one found
     * later.
     */
    private String orderNo = "";
    /**
     * Built on the first getBillingClient call, which onCreate makes when it starts the
     * connection. The purchase listener is attached at build time.
     */
    private final Lazy billingClient = LazyKt.lazy(new BillingClientInitializer());

    /** Lazily takes the base activity's view model if it is a {@link RechargeViewModel}. */
    private final class ViewModelInitializer extends Lambda<RechargeViewModel> implements Function0<RechargeViewModel> {
        @Override
        public final RechargeViewModel invoke() {
            ViewModel baseViewModel = RechargeActivity.this.getViewModel();
            // Any other view model type yields null rather than a cast failure.
            return (RechargeViewModel) (!(baseViewModel instanceof RechargeViewModel) ? null : baseViewModel);
        }

        ViewModelInitializer() {
            super(0);
        }
    }

    /** Lazily builds the billing client together with its purchase update handling. */
    private final class BillingClientInitializer extends Lambda<BillingClient> implements Function0<BillingClient> {
        /**
         * Handles billing results delivered after launchBillingFlow. On code 0 (OK), each
         * purchased (1) or pending (2) purchase is tied to an order number and either verified or
         * queued. On code 1 (user canceled), the saved orders for the returned products are
         * removed. Other codes and a null list do nothing.
         */
        private void handlePurchasesUpdated(RechargeActivity activity, BillingResult billingResult, List list) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            if (billingResult.getResponseCode() == 0 && list != null) {
                for (Purchase purchase : (List<Purchase>) list) {
                    // Other states, such as unspecified (0), are skipped without showing loading.
                    if (purchase.getPurchaseState() != 1 && purchase.getPurchaseState() != 2) {
                        continue;
                    }
                    // Loading is shown for each handled purchase. Later result handlers such as
                    // onRechargeResult and onPurchaseVerified dismiss it.
                    activity.showLoading();
                    List<String> products = purchase.getProducts();
                    Intrinsics.checkNotNullExpressionValue(products, "purchase.products");
                    String productId = CollectionsKt.firstOrNull(products);
                    // A purchase with no product id ends the whole loop through return, so
                    // purchases after it in the list are not handled.
                    if (productId == null) {
                        return;
                    }
                    // A non-blank orderNo means the order was created on this screen. The order is
                    // saved per product first, which lets a later run find it through
                    // getOrderNo(productId). It is then verified with that order number.
                    if (!StringsKt.isBlank(activity.getOrderNo())) {
                        UserSettings.Companion.saveOrder(activity.getOrderNo(), productId);
                        RechargeViewModel rechargeViewModel = activity.getRechargeViewModel();
                        // Without a view model the order stays saved, but nothing is verified.
                        if (rechargeViewModel == null) {
                            continue;
                        }
                        String token = purchase.getPurchaseToken();
                        Intrinsics.checkNotNullExpressionValue(token, "purchase.purchaseToken");
                        rechargeViewModel.verifyPurchase(token, productId, activity.getOrderNo());
                        continue;
                    }
                    // No order from this screen, so the code falls back to the order saved for
                    // this product, for example by an earlier purchase of the same product that
                    // was never cleared.
                    String savedOrderNo = UserSettings.Companion.getOrderNo(productId);
                    // With no usable saved order (null or matching StringsKt.isBlank), the purchase is
                    // queued as pending instead of verified.
                    if ((savedOrderNo != null && !StringsKt.isBlank(savedOrderNo) ? 0 : 1) != 0) {
                        String token = purchase.getPurchaseToken();
                        Intrinsics.checkNotNullExpressionValue(token, "purchase.purchaseToken");
                        RechargeActivity.submitPurchaseTo(activity, token, productId);
                        continue;
                    }
                    // A saved order was found. With product "p" saved as order "A1", this calls
                    // verifyPurchase(token, "p", "A1").
                    RechargeViewModel rechargeViewModel = activity.getRechargeViewModel();
                    if (rechargeViewModel == null) {
                        continue;
                    }
                    String token = purchase.getPurchaseToken();
                    Intrinsics.checkNotNullExpressionValue(token, "purchase.purchaseToken");
                    rechargeViewModel.verifyPurchase(token, productId, savedOrderNo);
                }
            } else if (billingResult.getResponseCode() == 1 && list != null) {
                for (Purchase purchase : (List<Purchase>) list) {
                    List<String> products = purchase.getProducts();
                    Intrinsics.checkNotNullExpressionValue(products, "purchase.products");
                    String productId = CollectionsKt.firstOrNull(products);
                    if (productId == null) {
                        continue;
                    }
                    UserSettings.Companion.removeOrder(productId);
                }
            }
        }

        @Override
        public final BillingClient invoke() {
            // enablePendingPurchases lets the library report pending (state 2) purchases, which
            // handlePurchasesUpdated accepts alongside completed ones.
            BillingClient.Builder builder = BillingClient.newBuilder(RechargeActivity.this)
                    .enablePendingPurchases();
            RechargeActivity activity = RechargeActivity.this;
            // The listener captures this activity, so purchase updates reach the activity that
            // built the client.
            BillingClient client = builder
                    .setListener((billingResult, list) -> handlePurchasesUpdated(activity, billingResult, list))
                    .build();
            Intrinsics.checkNotNullExpressionValue(client, "newBuilder(this).enableP\u2026  }\n            }.build()");
            return client;
        }

        BillingClientInitializer() {
            super(0);
        }
    }

    /** Default-argument bridge: bit 2 of the mask leaves the callback out. */
    public static void consumePurchaseDefault(RechargeActivity recharge, String purchaseToken, Function0 function0, int mask, Object obj) {
        if ((mask & 2) != 0) {
            function0 = null;
        }
        // With a null callback, ConsumeCallback runs nothing when the consume answers. Both
        // callers in this class pass mask 2 with a null function.
        recharge.consumePurchase(purchaseToken, function0);
    }

    /**
     * Queues a purchase whose order is unknown in the view model. The queue is handled by
     * processPendingPurchases, which onProductsLoaded calls.
     */
    private final void submitPurchase(String purchaseToken, String productId) {
        RechargeViewModel rechargeViewModel = getRechargeViewModel();
        if (rechargeViewModel != null) {
            rechargeViewModel.addPendingPurchase(purchaseToken, productId);
        }
    }

    /**
     * Runs on each item-list emission. It fills the adapter, then asks the view model to process
     * queued pending purchases.
     */
    private static final void onProductsLoaded(RechargeActivity this$0, List it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.adapter.setItems(it);
        RechargeViewModel rechargeViewModel = this$0.getRechargeViewModel();
        if (rechargeViewModel != null) {
            rechargeViewModel.processPendingPurchases();
        }
    }

    /**
     * Runs when createOrder yields an order. It starts the asynchronous product lookup for the
     * order's Google product id, then records the order number that handlePurchasesUpdated reads
     * once purchase results arrive.
     */
    private static final void onOrderCreated(RechargeActivity this$0, OrderData it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.queryProduct(it.getGoogle_product_id());
        this$0.orderNo = it.getOrder_no();
    }

    /**
     * Runs when the view model reports a verified purchase as (productId, purchaseToken). The
     * saved order is removed first, then the purchase is consumed so the consumable product can be
     * bought again.
     */
    private static final void onRechargeResult(RechargeActivity this$0, Pair<String, String> it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String productId = it.getFirst();
        String token = it.getSecond();
        UserSettings.Companion.removeOrder(productId);
        // Only a purchase started on this screen gets the success dialog, the toast and the
        // finish. Purchases found later are consumed without any callback.
        if (!Intrinsics.areEqual(this$0.orderNo, "")) {
            final class ConsumeSuccessCallback extends Lambda<Unit> implements Function0<Unit> {
                /**
                 * Shows the success dialog and toast. When showToast invokes FinishCallback, the
                 * result is set to -1 (Activity.RESULT_OK) and the activity finishes one second
                 * later.
                 */
                private void showSuccess(RechargeActivity activity) {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    DialogHelper.INSTANCE.createRechargeSuccessDialog(activity).show();
                    String string = activity.getString(R.string.recharge_success);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.recharge_success)");
                    final class FinishCallback extends Lambda<Unit> implements Function0<Unit> {
                        public final void onDismissed() {
                            activity.setResult(-1);
                            new Handler().postDelayed(() -> finishActivity(activity), 1000L);
                        }

                        @Override
                        public Unit invoke() {
                            onDismissed();
                            return Unit.INSTANCE;
                        }

                        FinishCallback() {
                            super(0);
                        }
                    }
                    ContextUtils.showToast(activity, string, new FinishCallback());
                }

                public final void onConsumed() {
                    RechargeActivity activity = this$0;
                    // Dialogs must be shown on the UI thread. runOnUiThread runs the work at once
                    // when already there and posts it otherwise.
                    activity.runOnUiThread(() -> showSuccess(activity));
                }

                @Override
                public Unit invoke() {
                    onConsumed();
                    return Unit.INSTANCE;
                }

                ConsumeSuccessCallback() {
                    super(0);
                }
            }
            this$0.consumePurchase(token, new ConsumeSuccessCallback());
        } else {
            consumePurchaseDefault(this$0, token, null, 2, null);
        }
        // Loading is dismissed as soon as the consume request is sent, not when it completes.
        this$0.dismissLoading();
    }

    /**
     * Receives (orderNumber, productId, purchaseToken) from purchaseResult and reorders them into
     * verifyPurchase(token, productId, orderNumber).
     */
    private static final void onPurchaseVerified(RechargeActivity this$0, Triple<String, String, String> it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String orderNumber = it.getFirst();
        String productId = it.getSecond();
        String token = it.getThird();
        RechargeViewModel rechargeViewModel = this$0.getRechargeViewModel();
        if (rechargeViewModel != null) {
            rechargeViewModel.verifyPurchase(token, productId, orderNumber);
        }
        this$0.dismissLoading();
    }

    /**
     * Shows the failure dialog plus a toast that inserts the view model's message into
     * recharge_fail.
     */
    private static final void onRechargeFailed(RechargeActivity this$0, String it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        DialogHelper.INSTANCE.createRechargeFailDialog(this$0).show();
        String string = this$0.getString(R.string.recharge_fail, it);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.recharge_fail, it)");
        ContextUtils.showToast(this$0, string, null);
        this$0.dismissLoading();
    }

    private static final void onUnpaidNotice(RechargeActivity this$0, Boolean it) {
        MutableLiveData<Boolean> rechargeId;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Null and FALSE do nothing, which includes the null this method writes below.
        if (Intrinsics.areEqual(it, Boolean.TRUE)) {
            // The toast and the finish one second later happen only when the order was created on
            // this screen. Loading is dismissed either way.
            if (!Intrinsics.areEqual(this$0.orderNo, "")) {
                String string = this$0.getString(R.string.recharge_not_pay);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.recharge_not_pay)");
                ContextUtils.showToast(this$0, string, null);
                new Handler().postDelayed(() -> finishActivity(this$0), 1000L);
            }
            this$0.dismissLoading();
            RechargeViewModel rechargeViewModel = this$0.getRechargeViewModel();
            if (rechargeViewModel == null) {
                rechargeId = null;
            } else {
                rechargeId = rechargeViewModel.getVerifyFailed();
            }
            // Resetting verifyFailed to null keeps the TRUE value from being delivered again,
            // because LiveData hands its latest value to observers that start later.
            if (rechargeId != null) {
                rechargeId.setValue(null);
            }
        }
    }

    private static final void finishActivity(RechargeActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Follows the same pattern as onUnpaidNotice but for verifyCanceled. It only shows the
     * recharge_repeat toast and does not finish the screen.
     */
    private static final void onRepeatPurchase(RechargeActivity this$0, Boolean it) {
        MutableLiveData<Boolean> rechargeId;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (Intrinsics.areEqual(it, Boolean.TRUE)) {
            if (!Intrinsics.areEqual(this$0.orderNo, "")) {
                String string = this$0.getString(R.string.recharge_repeat);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.recharge_repeat)");
                ContextUtils.showToast(this$0, string, null);
            }
            this$0.dismissLoading();
            RechargeViewModel rechargeViewModel = this$0.getRechargeViewModel();
            if (rechargeViewModel == null) {
                rechargeId = null;
            } else {
                rechargeId = rechargeViewModel.getVerifyCanceled();
            }
            // Clearing verifyCanceled stops a stored TRUE from reaching a later observer.
            if (rechargeId != null) {
                rechargeId.setValue(null);
            }
        }
    }

    /**
     * Mirrors the view model's creatingOrder flag onto the loading indicator. Null counts as not
     * loading.
     */
    private static final void onLoadingChanged(RechargeActivity this$0, Boolean loading) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (Intrinsics.areEqual(loading, Boolean.TRUE)) {
            this$0.showLoading();
        } else {
            this$0.dismissLoading();
        }
    }

    /**
     * Sets up the item list after styling the status bar. A tap shows loading, asks the view model
     * to create the order, which leads to onOrderCreated, and queries owned in-app purchases.
     */
    private final void initItemList() {
        setupStatusBar();
        this.adapter.setListener(new RechargeAdapter.OnRechargeItemClickListener() {
            @Override
            public void onItemClick(RechargeItemData data) {
                Intrinsics.checkNotNullParameter(data, "data");
                RechargeActivity.this.showLoading();
                RechargeViewModel rechargeViewModel = RechargeActivity.this.getRechargeViewModel();
                if (rechargeViewModel != null) {
                    rechargeViewModel.createOrder(data.getType(), data.getId());
                }
                RechargeActivity.this.getBillingClient()
                        .queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                                (billingResult, purchaseList) -> onPurchasesChecked(billingResult, purchaseList));
            }

            private void onPurchasesChecked(BillingResult billingResult, List purchaseList) {
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
            }
        });
        ((RecyclerView) getCachedView(ViewIds.rvRechargeItems)).setAdapter(this.adapter);
        ((RecyclerView) getCachedView(ViewIds.rvRechargeItems)).setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Handles the lookup started by queryProduct. On code 0, each entry whose id equals the
     * requested productId dismisses loading and launches the billing flow. On any other code, a
     * failure dialog and toast are shown, and the response code and debug message are printed.
     */
    private static final void onProductDetails(String productId, RechargeActivity this$0, BillingResult billingResult, List productDetailsList) {
        Intrinsics.checkNotNullParameter(productId, "$productId");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
        if (billingResult.getResponseCode() == 0) {
            for (ProductDetails productDetails : (List<ProductDetails>) productDetailsList) {
                // Entries for other ids are ignored. If none match, no billing flow is launched.
                if (Intrinsics.areEqual(productId, productDetails.getProductId())) {
                    this$0.dismissLoading();
                    Intrinsics.checkNotNullExpressionValue(productDetails, "productDetails");
                    this$0.launchBillingFlow(productDetails);
                }
            }
            return;
        }
        DialogHelper.INSTANCE.createRechargeFailDialog(this$0).show();
        String string = this$0.getString(R.string.common_normal_error);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.common_normal_error)");
        ContextUtils.showToast(this$0, string, null);
        this$0.dismissLoading();
        PrintStream printStream = System.out;
        printStream.println(Intrinsics.stringPlus("************ billingResult.responseCode ", Integer.valueOf(billingResult.getResponseCode())));
        PrintStream debugOut = System.out;
        debugOut.println(Intrinsics.stringPlus("************ billingResult.responseCode ", billingResult.getDebugMessage()));
    }

    /**
     * The back image finishes the activity through ClickGuard's guarded listener.
     */
    private final void setupBackButton() {
        ImageView imageView = (ImageView) getCachedView(ViewIds.imgBackAddValue);
        Intrinsics.checkNotNullExpressionValue(imageView, "imgBackAddValue");
        final class BackClickAction extends Lambda<Unit> implements Function0<Unit> {
            public final void onClick() {
                RechargeActivity.this.finish();
            }

            @Override
            public Unit invoke() {
                onClick();
                return Unit.INSTANCE;
            }

            BackClickAction() {
                super(0);
            }
        }
        ClickGuard.setGuardedClickListener(imageView, new BackClickAction());
    }

    /**
     * Makes the status bar opaque white. Translucency is cleared, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     */
    private final void setupStatusBar() {
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setSystemUiVisibility replaces the whole value, so on API 23 and above only
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR stays set. That gives dark icons on the white bar.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    /**
     * Static entry that BillingClientInitializer uses to reach the private submitPurchase.
     */
    public static final void submitPurchaseTo(RechargeActivity receiver, String purchaseToken, String productId) {
        receiver.submitPurchase(purchaseToken, productId);
    }

    /**
     * Handles purchases returned by queryPurchases once the billing connection opens. The result
     * code is not checked, and each listed purchase is printed before it is handled.
     */
    private static final void onPurchasesUpdated(RechargeActivity this$0, BillingResult billingResult, List purchaseList) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
        for (Purchase purchase : (List<Purchase>) purchaseList) {
            PrintStream printStream = System.out;
            int state = purchase.getPurchaseState();
            List<String> products = purchase.getProducts();
            Intrinsics.checkNotNullExpressionValue(products, "it.products");
            printStream.println("****** purchaseState " + state + " id " + CollectionsKt.firstOrNull(products));
            // A purchased state that also passes purchase.isAcknowledged() is consumed directly, without
            // verification or a callback.
            if (purchase.getPurchaseState() == 1 && purchase.isAcknowledged()) {
                String token = purchase.getPurchaseToken();
                Intrinsics.checkNotNullExpressionValue(token, "it.purchaseToken");
                consumePurchaseDefault(this$0, token, null, 2, null);
            } else if (purchase.getPurchaseState() != 2) {
                List<String> productList = purchase.getProducts();
                Intrinsics.checkNotNullExpressionValue(productList, "it.products");
                String productId = CollectionsKt.firstOrNull(productList);
                if (productId == null) {
                    continue;
                }
                System.out.println(Intrinsics.stringPlus("****** id ", productId));
                UserSettings.Companion companion = UserSettings.Companion;
                String savedOrderNo = companion.getOrderNo(productId);
                boolean noSavedOrder = false;
                // id is "" only when no order is saved, and that case takes the submitPurchase
                // branch, so verifyPurchase always gets productId. For example, "p" saved as "A1"
                // gives verifyPurchase(token, "p", "A1").
                String id = (savedOrderNo == null || StringsKt.isBlank(savedOrderNo)) ? "" : productId;
                if (savedOrderNo == null || StringsKt.isBlank(savedOrderNo)) {
                    noSavedOrder = true;
                }
                if (!noSavedOrder) {
                    RechargeViewModel rechargeViewModel = this$0.getRechargeViewModel();
                    if (rechargeViewModel == null) {
                        continue;
                    }
                    String verifyToken = purchase.getPurchaseToken();
                    Intrinsics.checkNotNullExpressionValue(verifyToken, "it.purchaseToken");
                    rechargeViewModel.verifyPurchase(verifyToken, id, savedOrderNo);
                } else {
                    String submitToken = purchase.getPurchaseToken();
                    Intrinsics.checkNotNullExpressionValue(submitToken, "it.purchaseToken");
                    this$0.submitPurchase(submitToken, productId);
                }
            }
        }
    }

    /**
     * The first call creates the client together with its purchase listener.
     */
    public final BillingClient getBillingClient() {
        return (BillingClient) this.billingClient.getValue();
    }

    public final String getOrderNo() {
        return this.orderNo;
    }

    public final RechargeViewModel getRechargeViewModel() {
        return (RechargeViewModel) this.viewModel.getValue();
    }

    /**
     * Looks up details for one in-app product id. The answer goes to onProductDetails, which
     * launches the billing flow for the matching entry.
     */
    public final void queryProduct(String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        List<QueryProductDetailsParams.Product> productList = CollectionsKt.listOf(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build());
        QueryProductDetailsParams.Builder newBuilder = QueryProductDetailsParams.newBuilder().setProductList(productList);
        Intrinsics.checkNotNullExpressionValue(newBuilder, "newBuilder().setProductList(productList)");
        RechargeActivity activity = this;
        getBillingClient().queryProductDetailsAsync(newBuilder.build(),
                (billingResult, productDetailsList) -> onProductDetails(productId, activity, billingResult, productDetailsList));
    }

    /**
     * Subscribes to the view model's LiveData with this activity as lifecycle owner. Handlers
     * therefore run only while the activity is at least started, and they are removed on destroy.
     * Each stream is checked for null, so without a view model nothing is observed.
     */
    @Override
    public void initViews() {
        super.initViews();
        RechargeViewModel itemsViewModel = getRechargeViewModel();
        if (itemsViewModel != null) {
            LiveData<List<RechargeItemData>> rechargeItems = itemsViewModel.getRechargeItems();
            if (rechargeItems != null) {
                rechargeItems.observe(this, list -> onProductsLoaded(this, list));
            }
        }
        RechargeViewModel orderViewModel = getRechargeViewModel();
        if (orderViewModel != null) {
            LiveData<OrderData> order = orderViewModel.getOrder();
            if (order != null) {
                order.observe(this, data -> onOrderCreated(this, data));
            }
        }
        RechargeViewModel verifiedViewModel = getRechargeViewModel();
        if (verifiedViewModel != null) {
            LiveData<Pair<String, String>> verifiedPurchase = verifiedViewModel.getVerifiedPurchase();
            if (verifiedPurchase != null) {
                verifiedPurchase.observe(this, pair -> onRechargeResult(this, pair));
            }
        }
        RechargeViewModel resultViewModel = getRechargeViewModel();
        if (resultViewModel != null) {
            LiveData<Triple<String, String, String>> purchaseResult = resultViewModel.getPurchaseResult();
            if (purchaseResult != null) {
                purchaseResult.observe(this, triple -> onPurchaseVerified(this, triple));
            }
        }
        RechargeViewModel messageViewModel = getRechargeViewModel();
        if (messageViewModel != null) {
            LiveData<String> message = messageViewModel.getMessage();
            if (message != null) {
                message.observe(this, text -> onRechargeFailed(this, text));
            }
        }
        RechargeViewModel failedViewModel = getRechargeViewModel();
        if (failedViewModel != null) {
            LiveData<Boolean> verifyFailed = failedViewModel.getVerifyFailed();
            if (verifyFailed != null) {
                verifyFailed.observe(this, value -> onUnpaidNotice(this, value));
            }
        }
        RechargeViewModel canceledViewModel = getRechargeViewModel();
        if (canceledViewModel != null) {
            LiveData<Boolean> verifyCanceled = canceledViewModel.getVerifyCanceled();
            if (verifyCanceled != null) {
                verifyCanceled.observe(this, value -> onRepeatPurchase(this, value));
            }
        }
        RechargeViewModel loadingViewModel = getRechargeViewModel();
        if (loadingViewModel != null) {
            LiveData<Boolean> creatingOrder = loadingViewModel.getCreatingOrder();
            if (creatingOrder != null) {
                creatingOrder.observe(this, value -> onLoadingChanged(this, value));
            }
        }
    }

    /**
     * Shows loading and requests the recharge list, which reaches onProductsLoaded through the
     * rechargeItems observer.
     */
    @Override
    public void initData() {
        super.initData();
        showLoading();
        RechargeViewModel rechargeViewModel = getRechargeViewModel();
        if (rechargeViewModel != null) {
            rechargeViewModel.loadRechargeList();
        }
    }

    /**
     * ViewModelProvider scopes the model to this activity. With the factory, it is built through
     * RechargeViewModelHolder, which supplies a RechargeRepositoryImpl.
     */
    @Override
    protected ViewModel createViewModel() {
        RechargeViewModelHolder holder = RechargeViewModelHolder.INSTANCE;
        if (holder == null) {
            return new ViewModelProvider(this).get(RechargeViewModel.class);
        }
        return new ViewModelProvider(this, new CreatorViewModelFactory(holder)).get(RechargeViewModel.class);
    }

    /**
     * Sets the layout before any view lookup, starts the billing connection, then sets up the list
     * and the back button.
     */
    @Override
    protected void onCreate(Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);
        setContentView(R.layout.activity_recharge);
        getBillingClient().startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("************ onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                // Once connected (code 0), owned purchases are queried so that unfinished ones
                // reach onPurchasesUpdated. Other codes are only printed, and a disconnect is only
                // logged, with no reconnect.
                if (billingResult.getResponseCode() == 0) {
                    RechargeActivity.this.queryPurchases();
                    return;
                }
                PrintStream printStream = System.out;
                printStream.println(Intrinsics.stringPlus("************ onBillingSetupFinished ", Integer.valueOf(billingResult.getResponseCode())));
                PrintStream debugOut = System.out;
                debugOut.println(Intrinsics.stringPlus("************ onBillingSetupFinished ", billingResult.getDebugMessage()));
            }
        });
        initItemList();
        setupBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection started in onCreate.
        getBillingClient().endConnection();
    }

    /**
     * Opens the purchase screen for one product. The outcome arrives at the listener set in
     * BillingClientInitializer, not through the returned result, which is only checked for null.
     */
    public final void launchBillingFlow(ProductDetails item) {
        Intrinsics.checkNotNullParameter(item, "item");
        List<BillingFlowParams.ProductDetailsParams> productDetailsParams = CollectionsKt.listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(item).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams).build();
        Intrinsics.checkNotNullExpressionValue(billingFlowParams, "newBuilder()\n           …\n                .build()");
        BillingResult billingResult = getBillingClient().launchBillingFlow(this, billingFlowParams);
        Intrinsics.checkNotNullExpressionValue(billingResult, "billingClient.launchBill…(this, billingFlowParams)");
    }

    /**
     * Queries owned in-app purchases and passes them to onPurchasesUpdated.
     */
    public final void queryPurchases() {
        new Thread();
        RechargeActivity activity = this;
        getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                (billingResult, purchaseList) -> onPurchasesUpdated(activity, billingResult, purchaseList));
    }

    /**
     * Consumes the purchase token. The optional callback runs through ConsumeCallback whatever the
     * consume result is.
     */
    public final void consumePurchase(String purchaseToken, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
        new Thread();
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        Intrinsics.checkNotNullExpressionValue(consumeParams, "newBuilder()\n           …                 .build()");
        getBillingClient().consumeAsync(consumeParams, new ConsumeCallback(callback));
    }

    /**
     * Returns the cached view for id, filling viewCache on first lookup. A null from findViewById
     * is returned but not cached.
     */
    public View getCachedView(int id) {
        View findViewById;
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null && (findViewById = findViewById(id)) != null) {
            view = findViewById;
            map.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
