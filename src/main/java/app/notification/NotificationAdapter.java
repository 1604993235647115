/*
 * Displays a paged list of notifications as tappable rows and reports a tapped row's data to an
 * optional listener. NotificationDiffCallback matches rows by id and compares their contents with
 * equals, so the paging adapter can update only the rows that changed. For each row,
 * NotificationViewHolder.bind builds the title from the notification type, cuts the creation
 * timestamp down to its first ten characters, and styles the row as read or unread. The listener
 * is looked up only when a row is tapped, so it can be set or replaced after rows are already
 * shown.
 */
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
import app.settings.ClickGuard;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.NotificationListData;

import androidx.paging.PagedListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.text.StringsKt;

public final class NotificationAdapter extends PagedListAdapter<NotificationListData, NotificationAdapter.NotificationViewHolder> {
    /**
     * Receives the data of the row the user tapped.
     */
    public interface OnItemCheckListener {
        void onItemChecked(NotificationListData data);
    }

    private final List<NotificationListData> items;
    private final LayoutInflater inflater;
    /**
     * The listener may stay null, and taps are then ignored. It is read at tap time, not bind
     * time, so setting it later also covers rows that are already bound.
     */
    private OnItemCheckListener listener;

    public NotificationAdapter(Context context) {
        // The diff callback lets the paging adapter work out which rows were inserted, removed or
        // changed when a new page list arrives.
        super(new NotificationDiffCallback());
        this.items = new ArrayList<>();
        // The inflater is created once from the constructor's context and reused for every new
        // row.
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
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // getItem can return null for a paging placeholder that is not loaded yet. The holder is
        // then left as it was, and the row is bound once the item arrives.
        NotificationListData item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = this.inflater.inflate(R.layout.viewholder_user_notification_recycleview_item, viewGroup, false);
        return new NotificationViewHolder(view);
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final View dotView;
        private final TextView dateText;

        private final ConstraintLayout itemLayout;
        private final TextView textTitle;

        private final View vDivider;

        public NotificationViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.vgItemNotification);
            this.dotView = view.findViewById(R.id.dotNotification);
            this.textTitle = view.findViewById(R.id.tvTitleNotification);
            this.dateText = view.findViewById(R.id.tvDateNotification);
            this.vDivider = view.findViewById(R.id.divBottomNotification);
        }

        public final void bind(NotificationListData notificationListData) {
            String type = notificationListData.getType();
            String title;
            // Replies get the book and chapter, or the topic, appended in brackets when present
            if (kotlin.jvm.internal.Intrinsics.areEqual(type, "chapter_reply")) {
                // For example, book "Tales" and chapter "  " leave parts as ["Tales"], so the
                // title becomes "Title [Tales]". If both are null or blank, joined is empty and
                // the plain title is kept.
                Iterable<String> names = kotlin.collections.CollectionsKt.listOf(new String[]{notificationListData.getBook_name(), notificationListData.getChapter_name()});
                Collection<String> parts = new ArrayList<>();
                for (String name : names) {
                    if (name != null && !StringsKt.isBlank(name)) {
                        parts.add(name);
                    }
                }
                // The call joins with a single space and no prefix or suffix. A limit of -1 means
                // no limit, so the "..." truncation text is never used.
                String joined = kotlin.collections.CollectionsKt.joinToString(parts, " ", "", "", -1, "...", null);
                title = StringsKt.isBlank(joined) ? notificationListData.getTitle() : notificationListData.getTitle() + " [" + joined + "]";
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(type, "topic_reply")) {
                String specialTopicName = notificationListData.getSpecial_topic_name();
                title = specialTopicName == null || StringsKt.isBlank(specialTopicName) ? notificationListData.getTitle()
                        : notificationListData.getTitle() + " [" + notificationListData.getSpecial_topic_name() + "]";
            } else {
                title = notificationListData.getTitle();
            }
            TextView textView = this.textTitle;
            AppUtilsKt.ellipsizeText(textView, 3, title);
            TextView dateTextView = this.dateText;
            // created_at must have at least ten characters, or substring throws
            // StringIndexOutOfBoundsException. A value that starts with a yyyy-MM-dd stamp keeps
            // only that part.
            String substring = notificationListData.getCreated_at().substring(0, 10);
            dateTextView.setText(substring);
            // The last row's divider keeps its space but is not drawn.
            if (getPosition() == NotificationAdapter.this.getItemCount() - 1) {
                this.vDivider.setVisibility(View.INVISIBLE);
            } else {
                this.vDivider.setVisibility(View.VISIBLE);
            }
            // A value of 0 means unread: the dot is activated, the background is opaque white and
            // the title is bold. Any other value gets the F9F9F9 colour resource and normal weight.
            if (notificationListData.is_readed() == 0) {
                this.dotView.setActivated(true);
                this.itemLayout.setBackgroundColor(Color.WHITE);
                this.textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                this.dotView.setActivated(false);
                ConstraintLayout constraintLayout = this.itemLayout;
                constraintLayout.setBackgroundColor(ContextCompat.getColor(constraintLayout.getContext(), R.color.colorF9F9F9));
                this.textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            ConstraintLayout clickTarget = this.itemLayout;
            // Each bind replaces the click handler, so the handler always captures the
            // notification currently shown. It returns Unit because the guard takes a Kotlin
            // function.
            ClickGuard.setGuardedClickListener(clickTarget, () -> {
                OnItemCheckListener listener = NotificationAdapter.this.getListener();
                if (listener != null) {
                    listener.onItemChecked(notificationListData);
                }
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    public static final class NotificationDiffCallback extends DiffUtil.ItemCallback<NotificationListData> {
        @Override
        public boolean areContentsTheSame(NotificationListData notificationListData, NotificationListData notificationListData2) {
            // Relies on NotificationListData.equals, so any difference equals detects makes the
            // row rebind.
            return kotlin.jvm.internal.Intrinsics.areEqual(notificationListData, notificationListData2);
        }

        @Override
        public boolean areItemsTheSame(NotificationListData notificationListData, NotificationListData notificationListData2) {
            // Rows are matched by id, so an item with the same id on a refreshed page is treated
            // as updated or moved rather than removed and inserted.
            return notificationListData.getId() == notificationListData2.getId();
        }
    }
}
