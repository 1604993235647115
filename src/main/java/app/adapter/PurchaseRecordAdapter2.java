/*
 * Shows purchase records in a RecyclerView, with every row styled as diamond or as coin according
 * to one adapter-wide flag. updateItems sets that flag and replaces the list together, then
 * redraws all rows. Each bind reads the flag from the enclosing adapter, so every row uses the
 * same style. Rows show name, content, type, order number, the time part of created_at and a
 * balance line built from the record's total.
 */
package app.adapter;

import android.annotation.SuppressLint;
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
import com.melvitix.ccc.view.data_class.RecordData;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class PurchaseRecordAdapter2 extends RecyclerView.Adapter<PurchaseRecordAdapter2.PurchaseRecordViewHolder> {

    private final List<RecordData> items = new ArrayList<>();
    /**
     * Starts as true, so rows bound before the first updateItems use the diamond style.
     */
    private boolean isDiamond = true; // 控制鑽石/金幣顯示

    public final boolean isDiamond() {
        return isDiamond;
    }

    @NonNull
    @Override
    public PurchaseRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_purchase_record_item_recycleview_item, parent, false);
        return new PurchaseRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseRecordViewHolder holder, int position) {
        // position must lie within items, or get throws IndexOutOfBoundsException.
        RecordData item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 更新資料的方法
    @SuppressLint("NotifyDataSetChanged")
    public final void updateItems(@NonNull List<RecordData> newItems, boolean isDiamond) {
        // The flag is set before notifyDataSetChanged so the rebind that follows already sees the
        // new style.
        this.isDiamond = isDiamond;
        items.clear();
        // Copies entries, so later edits to newItems do not reach the adapter.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    // ViewHolder
    public final class PurchaseRecordViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final TextView nameText;
        private final TextView typeText;
        private final TextView contentText;
        private final ImageView iconView;
        private final TextView dateText;
        private final TextView orderText;
        private final TextView balanceText;

        public PurchaseRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.nameText = itemView.findViewById(ViewIds.recordName);
            this.typeText = itemView.findViewById(ViewIds.recordType);
            this.contentText = itemView.findViewById(ViewIds.recordContent);
            this.iconView = itemView.findViewById(ViewIds.recordIcon);
            this.dateText = itemView.findViewById(ViewIds.recordTime);
            this.orderText = itemView.findViewById(ViewIds.recordOrderNo);
            this.balanceText = itemView.findViewById(ViewIds.recordBalance);
            itemView.findViewById(ViewIds.recordLine);
        }

        public final void bind(@NonNull RecordData item) {
            nameText.setText(item.getName());
            contentText.setText(item.getContent());
            // 根據 isDiamond 決定顯示鑽石還是金幣
            if (isDiamond) {
                contentText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color8f9fb2));
                iconView.setImageResource(R.drawable.ic_diamond);
                balanceText.setText(context.getString(R.string.purchase_record_diamond_balance, item.getTotal()));
            } else {
                contentText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorE69312));
                iconView.setImageResource(R.drawable.ic_coin);
                balanceText.setText(context.getString(R.string.purchase_record_coin_balance, item.getTotal()));
            }
            // 顯示建立時間的時間部分
            dateText.setText(StringsKt.split(item.getCreated_at(), new String[]{" "}, false, 0).get(1));
            // 設定類型
            typeText.setText(item.getType());
            // 設定訂單編號
            orderText.setText(item.getOrder_no());
        }
    }

}
