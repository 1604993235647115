/*
 * Exposes the recharge repository's LiveData to the UI and queues purchase tokens until the
 * recharge list is known. The constructor copies the repository's holder references, so every
 * value the repository sets is visible through these getters. A pending purchase becomes a
 * repository purchase once a loaded recharge item has a matching Google product id, which means
 * loadRechargeList must have delivered items before any entry can be matched.
 */
package app.recharge;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.OrderData;
import com.melvitix.ccc.network.datamodel.RechargeItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RechargeViewModel extends ViewModel {
    private final RechargeRepository repo;
    private final MutableLiveData<List<RechargeItemData>> rechargeItems;
    private final MutableLiveData<OrderData> order;
    private final MutableLiveData<Pair<String, String>> verifiedPurchase;
    private final MutableLiveData<String> message;
    private final MutableLiveData<Triple<String, String, String>> purchaseResult;
    private final MutableLiveData<Boolean> verifyFailed;
    private final MutableLiveData<Boolean> verifyCanceled;
    /**
     * Entries are (token, productId) pairs held only in memory, and each is removed once it is
     * handed to the repository.
     */
    private final List<Pair<String, String>> pendingPurchases = new ArrayList<>();
    private final MutableLiveData<Boolean> creatingOrder;

    public RechargeViewModel(RechargeRepository repo) {
        this.repo = repo;
        rechargeItems = repo.getRechargeItems();
        order = repo.getOrder();
        verifiedPurchase = repo.getVerifiedPurchase();
        message = repo.getMessage();
        purchaseResult = repo.getPurchaseResult();
        verifyFailed = repo.getVerifyFailed();
        verifyCanceled = repo.getVerifyCanceled();
        creatingOrder = repo.getCreatingOrder();
    }

    public MutableLiveData<Boolean> getCreatingOrder() {
        return creatingOrder;
    }

    public MutableLiveData<Boolean> getVerifyFailed() {
        return verifyFailed;
    }

    public MutableLiveData<Boolean> getVerifyCanceled() {
        return verifyCanceled;
    }

    public MutableLiveData<OrderData> getOrder() {
        return order;
    }

    public void createOrder(String type, int id) {
        repo.createOrder(type, id);
    }

    public MutableLiveData<List<RechargeItemData>> getRechargeItems() {
        return rechargeItems;
    }

    public void loadRechargeList() {
        repo.getRechargeList();
    }

    public RechargeRepository getRepository() {
        return repo;
    }

    public MutableLiveData<Triple<String, String, String>> getPurchaseResult() {
        return purchaseResult;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<Pair<String, String>> getVerifiedPurchase() {
        return verifiedPurchase;
    }

    /**
     * Returns the backing list itself, so changes made by callers affect what
     * processPendingPurchases sees.
     */
    public List<Pair<String, String>> getPendingPurchases() {
        return pendingPurchases;
    }

    /**
     * Queues the entry first, then tries to match at once; if items are not loaded yet, the entry
     * waits for a later processPendingPurchases call.
     */
    public void addPendingPurchase(String token, String productId) {
        pendingPurchases.add(TuplesKt.to(token, productId));
        processPendingPurchases();
    }

    public void processPendingPurchases() {
        final List<RechargeItemData> items = rechargeItems.getValue();
        if (items == null || items.isEmpty() || pendingPurchases.isEmpty()) {
            // With nothing to match against or nothing queued, the in-progress flag is cleared and
            // the queue is left as it is.
            creatingOrder.setValue(false);
            return;
        }
        creatingOrder.setValue(true);
        // Iterator removal so that processed purchases can be dropped while iterating
        Iterator<Pair<String, String>> pending = pendingPurchases.iterator();
        while (pending.hasNext()) {
            Pair<String, String> p = pending.next();

            String token = p.getFirst();
            String productId = p.getSecond();
            RechargeItemData data = null;
            for (RechargeItemData d : items) {
                // Intrinsics.areEqual compares null-safely, so an item without a Google product id
                // matches only a pending entry whose product id is also null.
                if (Intrinsics.areEqual(d.getGoogle_product_id(), productId)) {
                    data = d;
                    break;
                }
            }

            // Unmatched entries stay queued. For example, pending [(t1, "p1"), (t2, "p9")] with
            // items holding only p1 starts a purchase for p1 with that item's type and id, removes
            // it, and keeps (t2, "p9").
            if (data != null) {
                repo.startPurchase(data.getType(), data.getId(), token, productId);
                pending.remove();
            }
        }
    }

    public void verifyPurchase(String token, String product_id, String order_no) {
        repo.verifyOrder(token, product_id, order_no);
    }
}
