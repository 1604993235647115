package app.notification;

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

import app.settings.AppUtilsKt;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.NotificationListData;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.PagedListAdapter;

/**
 * Notification list for the delete page. Tapping a row reports it to the listener and restyles it,
 * and selected rows get a highlight background that overrides the read/unread one.
 */
public final class DeletePageNotificationAdapter extends PagedListAdapter<NotificationListData, DeletePageNotificationAdapter.DeletePageViewHolder> {
    public interface OnItemCheckListener {
        void onItemChecked(NotificationListData data);
    }

    private final List<NotificationListData> items;
    private final LayoutInflater inflater;

    private OnItemCheckListener listener;

    public DeletePageNotificationAdapter(Context context) {
        super(new DeletePageDiffCallback());
        this.items = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.inflater = layoutInflater;
    }

    public final OnItemCheckListener getListener() {
        return listener;
    }

    public final void setListener(OnItemCheckListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    public final List<NotificationListData> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(DeletePageViewHolder deletePageViewHolder, int position) {
        NotificationListData item = getItem(position);
        if (item != null) {
            deletePageViewHolder.bind(item);
        }
    }

    @Override
    public DeletePageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.viewholder_user_notification_delete_page_recycleview_item, viewGroup, false);
        return new DeletePageViewHolder(view);
    }

    public final class DeletePageViewHolder extends RecyclerView.ViewHolder {
        private final View dotView;
        private final TextView dateText;
        private final ConstraintLayout itemLayout;
        private final TextView textTitle;

        private final View vDivider;

        public DeletePageViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.vgItemNotificationDeletePage);
            this.dotView = view.findViewById(R.id.dotNotificationDeletePage);
            this.textTitle = view.findViewById(R.id.tvTitleNotificationDeletePage);
            this.dateText = view.findViewById(R.id.tvDateNotificationDeletePage);
            this.vDivider = view.findViewById(R.id.divBottomNotificationDeletePage);
        }

        // Notifies the listener, toggles the dot and restyles the row
        private static final void onItemClicked(DeletePageNotificationAdapter deletePageNotificationAdapter, NotificationListData notificationListData, DeletePageViewHolder deletePageViewHolder, View view) {
            // The listener runs before any restyling, so a change it makes to the item's selection
            // shows up in the background chosen below.
            OnItemCheckListener listener = deletePageNotificationAdapter.getListener();
            if (listener != null) {
                listener.onItemChecked(notificationListData);
            }
            // The dot flips from its own current state, not from the item's data.
            deletePageViewHolder.dotView.setActivated(!deletePageViewHolder.dotView.isActivated());
            if (notificationListData.is_readed() == 0) {
                deletePageViewHolder.itemLayout.setBackgroundColor(Color.WHITE);
                deletePageViewHolder.textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                ConstraintLayout constraintLayout = deletePageViewHolder.itemLayout;
                constraintLayout.setBackgroundColor(ContextCompat.getColor(constraintLayout.getContext(), R.color.colorF9F9F9));
                deletePageViewHolder.textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // This is applied last so that the selection colour replaces the read/unread
            // background.
            if (notificationListData.isSelected()) {
                ConstraintLayout selectedLayout = deletePageViewHolder.itemLayout;
                selectedLayout.setBackgroundColor(ContextCompat.getColor(selectedLayout.getContext(), R.color.color26E69312));
            }
        }

        public final void bind(NotificationListData notificationListData) {
            TextView textView = this.textTitle;
            // Unlike the main list, the title is never extended with book, chapter or topic names.
            AppUtilsKt.ellipsizeText(textView, 3, notificationListData.getTitle());
            TextView dateTextView = this.dateText;
            // Shows the first 10 characters of created_at. A null value, or one shorter than 10
            // characters, throws and ends the bind.
            String substring = notificationListData.getCreated_at().substring(0, 10);
            dateTextView.setText(substring);
            // The last row's divider keeps its space but is hidden.
            if (getPosition() == DeletePageNotificationAdapter.this.getItemCount() - 1) {
                this.vDivider.setVisibility(View.INVISIBLE);
            } else {
                this.vDivider.setVisibility(View.VISIBLE);
            }
            // The dot follows the item's selection, so a recycled row does not keep another's. A
            // value of 0 (unread) gives white and bold; other values give F9F9F9 and normal.
            this.dotView.setActivated(notificationListData.isSelected());
            if (notificationListData.is_readed() == 0) {
                this.itemLayout.setBackgroundColor(Color.WHITE);
                this.textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                ConstraintLayout constraintLayout = this.itemLayout;
                constraintLayout.setBackgroundColor(ContextCompat.getColor(constraintLayout.getContext(), R.color.colorF9F9F9));
                this.textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // This runs after the read styling so the selection colour wins. It must stay in step
            // with the same check in onItemClicked.
            if (notificationListData.isSelected()) {
                ConstraintLayout selectedLayout = this.itemLayout;
                selectedLayout.setBackgroundColor(ContextCompat.getColor(selectedLayout.getContext(), R.color.color26E69312));
            }
            // The click listener is replaced on every bind, so it always carries this row's item
            // and holder rather than a recycled one.
            this.itemLayout.setOnClickListener(view -> onItemClicked(DeletePageNotificationAdapter.this, notificationListData, this, view));
        }
    }

    public static final class DeletePageDiffCallback extends DiffUtil.ItemCallback<NotificationListData> {
        @Override
        public boolean areContentsTheSame(NotificationListData notificationListData, NotificationListData notificationListData2) {
            return kotlin.jvm.internal.Intrinsics.areEqual(notificationListData, notificationListData2);
        }

        @Override
        public boolean areItemsTheSame(NotificationListData notificationListData, NotificationListData notificationListData2) {
            // Rows with the same id count as the same item, so a changed selection or read flag
            // updates the row in place.
            return notificationListData.getId() == notificationListData2.getId();
        }
    }
}
