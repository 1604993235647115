package app.recharge;

import ac.k_2;
import ac.p_2;
import ac.q_2;

import androidx.lifecycle.l0_2;
import androidx.lifecycle.y_2;

import com.melvitix.ccc.network.datamodel.OrderData;
import com.melvitix.ccc.network.datamodel.RechargeItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mc.m_2;

/**
 * Exposes the repository's own value holders, so repository updates reach this view model's
 * observers without copying.
 */
public final class RechargeViewModel extends l0_2 {
    private final RechargeRepository repo;
    private final y_2<List<RechargeItemData>> rechargeItems;
    private final y_2<OrderData> order;
    private final y_2<k_2<String, String>> verifiedPurchase;
    private final y_2<String> message;
    private final y_2<p_2<String, String, String>> purchaseResult;
    private final y_2<Boolean> verifyFailed;
    private final y_2<Boolean> verifyCanceled;
    /**
     * Purchases waiting for a matching recharge item. Entries are built token first and product id
     * second, the order processPendingPurchases reads them in.
     */
    private final List<k_2<String, String>> pendingPurchases = new ArrayList<>();
    private final y_2<Boolean> creatingOrder;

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

    public y_2<Boolean> getCreatingOrder() {
        return creatingOrder;
    }

    public y_2<Boolean> getVerifyFailed() {
        return verifyFailed;
    }

    public y_2<Boolean> getVerifyCanceled() {
        return verifyCanceled;
    }

    public y_2<OrderData> getOrder() {
        return order;
    }

    public void createOrder(String type, int id) {
        repo.createOrder(type, id);
    }

    public y_2<List<RechargeItemData>> getRechargeItems() {
        return rechargeItems;
    }

    public void loadRechargeList() {
        repo.getRechargeList();
    }

    public RechargeRepository getRepository() {
        return repo;
    }

    public y_2<p_2<String, String, String>> getPurchaseResult() {
        return purchaseResult;
    }

    public y_2<String> getMessage() {
        return message;
    }

    public y_2<k_2<String, String>> getVerifiedPurchase() {
        return verifiedPurchase;
    }

    public List<k_2<String, String>> getPendingPurchases() {
        return pendingPurchases;
    }

    public void addPendingPurchase(String token, String productId) {
        pendingPurchases.add(q_2.a(token, productId));
        // If the item list has not loaded yet, the entry stays queued until
        // processPendingPurchases runs again.
        processPendingPurchases();
    }

    public void processPendingPurchases() {
        final List<RechargeItemData> items = rechargeItems.f();
        // With no items or nothing queued, creatingOrder gets false and any queued entries are
        // kept.
        if (items == null || items.isEmpty() || pendingPurchases.isEmpty()) {
            creatingOrder.o(false);
            return;
        }
        creatingOrder.o(true);
        // Iterator removal so that processed purchases can be dropped while iterating
        Iterator<k_2<String, String>> pending = pendingPurchases.iterator();
        while (pending.hasNext()) {
            k_2<String, String> p = pending.next();

            String token = p.a();
            String productId = p.b();
            RechargeItemData data = null;
            for (RechargeItemData d : items) {
                // Items are matched by Google product id, and the first match wins.
                if (m_2.a(d.getGoogle_product_id(), productId)) {
                    data = d;
                    break;
                }
            }

            if (data != null) {
                repo.startPurchase(data.getType(), data.getId(), token, productId);
                // Only matched entries are removed; unmatched ones wait for a later call.
                // Duplicate entries for one product each start their own purchase.
                pending.remove();
            }
        }
    }

    public void verifyPurchase(String token, String product_id, String order_no) {
        repo.verifyOrder(token, product_id, order_no);
    }
}
