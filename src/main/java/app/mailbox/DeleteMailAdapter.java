/*
 * Lets the user pick mails to delete from a paged list. PagedListAdapter diffs incoming pages with
 * DeleteMailDiffCallback, and onCreateViewHolder inflates rows with the shared inflater.
 * onBindViewHolder hands each non-null item to DeleteMailViewHolder.bind, which sets the text,
 * divider, background and dot and wires a row click. A click notifies the listener, flips the dot
 * and restyles the row. The listener comes from setListener and may be absent.
 */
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

public final class DeleteMailAdapter extends PagedListAdapter<MailListDataSet, DeleteMailAdapter.DeleteMailViewHolder> {
    /**
     * Kept apart from the paged list that getItem reads; this adapter only hands it out through
     * getItems.
     */
    private final List<MailListDataSet> items;
    /**
     * Null until setListener runs; onItemClick checks for null, so a click before then only flips
     * the dot and restyles the row.
     */
    private OnItemCheckListener listener;
    /**
     * Built once from the constructor's context and reused for every row in onCreateViewHolder.
     */
    private final LayoutInflater inflater;

    public DeleteMailAdapter(Context context) {
        // DeleteMailDiffCallback lets PagedListAdapter match rows by id when a new page list
        // arrives, and rebind the matched rows whose contents differ.
        super(new DeleteMailDiffCallback());
        this.items = new ArrayList();
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflaterFrom, "from(context)");
        this.inflater = layoutInflaterFrom;
    }

    public interface OnItemCheckListener {
        void onItemChecked(MailListDataSet item);
    }

    public final class DeleteMailViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout container;

        private final TextView dateView;

        private final View dividerView;

        private final View dotView;

        private final TextView titleView;

        public DeleteMailViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(DeleteMailAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            // The casts and later calls assume each id exists in the row layout inflated in
            // onCreateViewHolder; a missing id leaves a null field that fails on first use.
            this.container = (ConstraintLayout) view.findViewById(R.id.vgItemMailDeletePage);
            this.dotView = view.findViewById(R.id.dotMailDeletePage);
            this.titleView = (TextView) view.findViewById(R.id.tvTitleMailDeletePage);
            this.dateView = (TextView) view.findViewById(R.id.tvDateMailDeletePage);
            this.dividerView = view.findViewById(R.id.divBottomMailDeletePage);
        }

        /**
         * The listener runs first, then the dot flips from its current state rather than from
         * data.isSelected(). updateItemBackground reads isSelected(), so the highlight follows the
         * click only if the listener changed the item's selection.
         */
        private static final void onItemClick(DeleteMailAdapter this$0, MailListDataSet data, DeleteMailViewHolder this$1, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(data, "$data");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            OnItemCheckListener listener = this$0.getListener();
            if (listener != null) {
                listener.onItemChecked(data);
            }
            this$1.dotView.setActivated(!this$1.dotView.isActivated());
            this$1.updateItemBackground(data);
        }

        /**
         * Unread mail (is_readed 0) gets a white background and a bold title; any other value gets
         * the colorF9F9F9 resource and a normal title. A selected item then takes the
         * color26E69312 background but keeps its title weight, so a selected unread row stays
         * bold.
         */
        private final void updateItemBackground(MailListDataSet mailData) {
            if (mailData.is_readed() == 0) {
                this.container.setBackgroundColor(Color.WHITE);
                this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                this.container.setBackgroundColor(ContextCompat.getColor(this.container.getContext(), R.color.colorF9F9F9));
                this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (mailData.isSelected()) {
                this.container.setBackgroundColor(ContextCompat.getColor(this.container.getContext(), R.color.color26E69312));
            }
        }

        public final void bind(MailListDataSet data) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.titleView.setText(data.getTitle());
            // Keeps the first 10 characters of the send time; a value shorter than 10 characters
            // throws StringIndexOutOfBoundsException.
            this.dateView.setText(data.getSend_at().toString().substring(0, 10));
            // Only the last row hides its bottom divider; the others show it again when recycled.
            if (getPosition() == DeleteMailAdapter.this.getItemCount() - 1) {
                this.dividerView.setVisibility(View.INVISIBLE);
            } else {
                this.dividerView.setVisibility(View.VISIBLE);
            }
            updateItemBackground(data);
            // Set from the data instead of toggled, so a recycled holder drops the dot state of
            // the row it showed before.
            this.dotView.setActivated(data.isSelected());
            final DeleteMailAdapter deleteMailAdapter = DeleteMailAdapter.this;
            // Each bind replaces the previous listener, so a recycled holder acts only on the data
            // it currently shows.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DeleteMailAdapter.DeleteMailViewHolder.onItemClick(deleteMailAdapter, data, DeleteMailViewHolder.this, view);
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
    public void onBindViewHolder(DeleteMailViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem returns null at placeholder positions of a paged list; those rows are left
        // unbound and keep whatever an earlier bind set.
        MailListDataSet item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public DeleteMailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View viewInflate = this.inflater.inflate(R.layout.viewholder_user_mailbox_delete_page_recycleview_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
        return new DeleteMailViewHolder(viewInflate);
    }

    /**
     * Replaces any earlier listener; a null argument is rejected by the parameter check.
     */
    public final void setListener(OnItemCheckListener mOnItemCheckListener) {
        Intrinsics.checkNotNullParameter(mOnItemCheckListener, "mOnItemCheckListener");
        this.listener = mOnItemCheckListener;
    }

    public static final class DeleteMailDiffCallback extends DiffUtil.ItemCallback<MailListDataSet> {
        @Override
        public boolean areContentsTheSame(MailListDataSet oldItem, MailListDataSet newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Intrinsics.areEqual defers to MailListDataSet.equals, so changes are detected only
            // as far as that equals compares fields.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(MailListDataSet oldItem, MailListDataSet newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Two items count as the same mail when their ids match, even if other fields differ;
            // areContentsTheSame then decides whether the row rebinds.
            return oldItem.getId() == newItem.getId();
        }
    }
}
