/*
 * Lists recharge options in a RecyclerView and passes the tapped option back through
 * OnRechargeItemClickListener. setItems replaces the list and redraws. Each bind fills name, a
 * gift line and an amount, then installs a click action through ClickGuard that looks up the
 * listener when the row is tapped.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.RechargeItemData;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.settings.ClickGuard;

public final class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder> {

    private final List<RechargeItemData> items = new ArrayList<>();

    /**
     * Set through setListener; while null, taps are ignored.
     */
    @Nullable
    private OnRechargeItemClickListener mListener;

    @NonNull
    @Override
    public RechargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recharge, parent, false);
        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setListener(@NonNull OnRechargeItemClickListener rechargeItemClickListener) {
        mListener = rechargeItemClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setItems(@NonNull List<RechargeItemData> list) {
        this.items.clear();
        this.items.addAll(list);
        // Copies entries into the adapter's list, then rebinds every visible row.
        notifyDataSetChanged();
    }

    public interface OnRechargeItemClickListener {
        void onItemClick(RechargeItemData data);
    }

    // ViewHolder
    public final class RechargeViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final TextView nameText;
        private final TextView giftText;
        private final TextView amountText;

        public RechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.nameText = itemView.findViewById(ViewIds.rechargeName);
            this.giftText = itemView.findViewById(ViewIds.rechargeGift);
            this.amountText = itemView.findViewById(ViewIds.rechargeAmount);
        }

        public final void bind(@NonNull RechargeItemData data) {
            nameText.setText(data.getName());
            String giftString;
            // The diamond gift takes priority: gift_coin 10 with gift_point 50 shows only the
            // diamond gift, while gift_coin null or 0 with gift_point 50 shows the coin gift with
            // 50.
            if (data.getGift_coin() != null && data.getGift_coin() > 0) {
                giftString = context.getString(R.string.recharge_diamond_gift, data.getGift_coin());
            } else if (data.getGift_point() != null && data.getGift_point() > 0) {
                giftString = context.getString(R.string.recharge_coin_gift, data.getGift_point());
            } else {
                // With neither gift positive, the text is set to empty, which also clears text
                // left from a reused row.
                giftString = "";
            }
            giftText.setText(giftString);
            amountText.setText(context.getString(R.string.recharge_amount, data.getAmount()));

            View itemView = this.itemView;
            // The action captures this bind's data, so a tap reports the option the row currently
            // shows, and it reads the listener only when tapped.
            ClickGuard.setGuardedClickListener(itemView, () -> {
                OnRechargeItemClickListener clickListener;
                if ((clickListener = getListener(RechargeAdapter.this)) != null) {
                    clickListener.onItemClick(data);
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Static accessor the holder's click action uses to read mListener at tap time; it may return
     * null.
     */
    public static final OnRechargeItemClickListener getListener(RechargeAdapter adapter) {
        return adapter.mListener;
    }
}
