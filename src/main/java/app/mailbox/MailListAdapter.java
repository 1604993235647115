package app.mailbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.MailListDataSet;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mailbox rows. Unread mail shows a bold title, a plain background and an active dot. Tapping a
 * row reports it and restyles it as read.
 */
public final class MailListAdapter extends PagedListAdapter<MailListDataSet, MailListAdapter.MailViewHolder> {
    private final List<MailListDataSet> items;
    private OnItemCheckListener listener;
    private final LayoutInflater inflater;

    public MailListAdapter(Context context) {
        super(new MailDiffCallback());
        this.items = new ArrayList();
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflaterFrom, "from(context)");
        this.inflater = layoutInflaterFrom;
    }

    public interface OnItemCheckListener {
        void onItemChecked(MailListDataSet item);
    }

    public final class MailViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout container;

        private final TextView dateView;

        private final View dividerView;

        private final View dotView;

        private final TextView titleView;

        public MailViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(MailListAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            this.container = (ConstraintLayout) view.findViewById(R.id.vgItemMail);
            this.dotView = view.findViewById(R.id.dotMail);
            this.titleView = (TextView) view.findViewById(R.id.tvTitleMail);
            this.dateView = (TextView) view.findViewById(R.id.tvDateMail);
            this.dividerView = view.findViewById(R.id.divBottomMail);
        }

        /**
         * The listener runs first, then only the views are restyled to match the read branch of
         * bind. The data object is not changed here, so a later rebind styles the row from
         * is_readed again unless the listener updates it.
         */
        private static final void onItemClick(MailListAdapter this$0, MailListDataSet data, MailViewHolder this$1, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(data, "$data");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            OnItemCheckListener listener = this$0.getListener();
            if (listener != null) {
                listener.onItemChecked(data);
            }
            this$1.dotView.setActivated(false);
            this$1.container.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorF9F9F9));
            this$1.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        public final void bind(MailListDataSet data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // The title always stays on one line, whatever its length.
            this.titleView.setMaxLines(1);
            this.titleView.setSingleLine(true);
            this.titleView.setText(data.getTitle());
            // The send time keeps its first 10 characters; shorter text throws
            // StringIndexOutOfBoundsException.
            this.dateView.setText(data.getSend_at().toString().substring(0, 10));
            // Only the last row hides its bottom divider; the others show it again when recycled.
            if (getPosition() == MailListAdapter.this.getItemCount() - 1) {
                this.dividerView.setVisibility(View.INVISIBLE);
            } else {
                this.dividerView.setVisibility(View.VISIBLE);
            }
            // An is_readed of 0 counts as unread; any other value is styled as read.
            if (data.is_readed() == 0) {
                this.dotView.setActivated(true);
                this.container.setBackgroundColor(Color.WHITE);
                this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                this.dotView.setActivated(false);
                this.container.setBackgroundColor(ContextCompat.getColor(this.container.getContext(), R.color.colorF9F9F9));
                this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            final MailListAdapter mailListAdapter = MailListAdapter.this;
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MailListAdapter.MailViewHolder.onItemClick(mailListAdapter, data, MailViewHolder.this, view);
                }
            });
        }
    }

    public final List<MailListDataSet> getItems() {
        return this.items;
    }

    public final OnItemCheckListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(MailViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A null item skips bind, so the holder keeps whatever it was last bound to.
        MailListDataSet item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public MailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View viewInflate = this.inflater.inflate(R.layout.viewholder_user_mailbox_recycleview_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
        return new MailViewHolder(viewInflate);
    }

    public final void setListener(OnItemCheckListener mOnItemCheckListener) {
        Intrinsics.checkNotNullParameter(mOnItemCheckListener, "mOnItemCheckListener");
        this.listener = mOnItemCheckListener;
    }

    public static final class MailDiffCallback extends DiffUtil.ItemCallback<MailListDataSet> {
        @Override
        public boolean areContentsTheSame(MailListDataSet oldItem, MailListDataSet newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(MailListDataSet oldItem, MailListDataSet newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getId() == newItem.getId();
        }
    }
}
