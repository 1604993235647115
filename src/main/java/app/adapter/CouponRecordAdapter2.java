/*
 * Shows coupon records in a RecyclerView, one inflated row per CouponRecordDetail. updateItems
 * replaces the adapter's own list and redraws everything. onBindViewHolder passes the position to
 * the holder, which reads its record back from that list through getItems. Each row shows either a
 * coin amount with a diamond icon or a point amount with a coin icon, plus the name, a date prefix
 * and a divider hidden on the last row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.CouponRecordDetail;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

// 優惠券記錄 RecyclerView Adapter
public final class CouponRecordAdapter2 extends RecyclerView.Adapter<CouponRecordAdapter2.CouponViewHolder> {

    /**
     * Backing list owned by the adapter; getItemCount and every bind read from it, and updateItems
     * replaces its contents.
     */
    private final List<CouponRecordDetail> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public CouponRecordAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final class CouponViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final TextView nameText;
        private final TextView amountText;
        private final TextView dateText;
        private final View divider;
        private final ImageView iconView;

        public CouponViewHolder(@NonNull View view) {
            super(view);
            this.context = view.getContext();
            this.nameText = view.findViewById(ViewIds.couponName);
            this.amountText = view.findViewById(ViewIds.couponAmount);
            this.dateText = view.findViewById(ViewIds.couponDate);
            this.divider = view.findViewById(ViewIds.couponDivider);
            this.iconView = view.findViewById(ViewIds.couponIcon);
        }

        public final void bind(int position) {
            // The record is looked up by the holder's current adapter position, not the bind
            // argument; getOrNull gives null for an out-of-range index such as -1, and the row is
            // then left as it was.
            final CouponRecordDetail item = CollectionsKt.getOrNull(getItems(), getBindingAdapterPosition());
            if (item == null) return;

            // Any type other than coin, including null, takes the point branch.
            if (item.getType() == CouponRecordDetail.CouponType.coin) {
                amountText.setTextColor(ContextCompat.getColor(context, R.color.color8f9fb2));
                iconView.setImageResource(R.drawable.ic_diamond);
                Integer coinValue = item.getCoin();
                // A null coin count shows as "0", while 25 shows "25".
                amountText.setText(String.valueOf(coinValue == null ? 0 : coinValue));
            } else {
                amountText.setTextColor(ContextCompat.getColor(context, R.color.colorE69312));
                iconView.setImageResource(R.drawable.ic_coin);
                Integer pointValue = item.getPoint();
                amountText.setText(String.valueOf(pointValue == null ? 0 : pointValue));
            }

            nameText.setText(item.getName());
            // Keeps the first ten characters of created_at; a shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            String formattedDate = item.getCreated_at().substring(0, 10);
            dateText.setText(formattedDate);

            // Uses the bind argument: with three items, position 2 hides the divider. INVISIBLE
            // keeps its space, and both branches are set because holders are reused.
            if (position == getItems().size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewholder_user_coupon_item_recycleview_item, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final List<CouponRecordDetail> getItems() {
        return items;
    }

    // 更新資料的方法
    public final void updateItems(@NonNull List<CouponRecordDetail> newList) {
        // Copies the new entries in, so later edits to newList do not reach the adapter.
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
    }
}
