package app.article2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleTopicResponse;
import com.melvitix.ccc.network.datamodel.ArticleTopicResponse.New.NewHeader;

import app.settings.ClickGuard;

import views.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.text.StringsKt;

/**
 * RecyclerView adapter for displaying article header items.
 * 
 * Each header item shows a cover image, name, and last updated date.
 * It extends ListAdapter with a DiffUtil callback.
 */
public final class HeaderAdapter extends ListAdapter<ArticleTopicResponse.New.NewHeader, HeaderAdapter.HeaderViewHolder> {

    
    /**
     * Interface for handling header item click events.
     */
    public interface OnHeaderClickListener {
        /**
         * Called when a header item is clicked.
         * 
         * @param headerId The ID of the clicked header
         */
        void onHeaderClick(int headerId);
    }
    
    // Click listener for handling header item interactions
    private OnHeaderClickListener listener;
    
    /**
     * ViewHolder for individual header items.
     * 
     * Manages the view components for a single header item including:
     * - Cover image
     * - Name text
     * - Last updated date text
     * - Click handling that reports the header id to the listener
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView imageView;
        private final TextView titleText;
        private final TextView dateText;

        public HeaderViewHolder(View view) {
            super(view);
            imageView = view.findViewById(ViewIds.topicLatestHeaderCover);
            titleText = view.findViewById(ViewIds.topicLatestHeaderName);
            dateText = view.findViewById(ViewIds.topicLatestHeaderDate);
            
            // The header is looked up at click time. getOrNull returns null for a position outside
            // the current list, so such a click reports nothing.
            ClickGuard.setGuardedClickListener(view, () -> {
                OnHeaderClickListener l = listener;
                if (l != null) {
                    NewHeader header = (NewHeader) CollectionsKt.getOrNull(getCurrentList(), getBindingAdapterPosition());
                    // Headers without an id are never reported to the listener.
                    Integer headerId = header == null ? null : header.getId();
                    if (headerId != null) {
                        l.onHeaderClick(headerId);
                    }
                }
                return Unit.INSTANCE;
            });
        }
        
        /**
         * Binds header data to the view holder.
         * 
         * @param data The header data to display
         */
        public void bind(NewHeader data) {
            NewHeader header = (NewHeader) data;
            // Glide's into() on a recycled view replaces the request left from its previous
            // header.
            com.bumptech.glide.Glide.with(imageView.getContext())
                .load(header.getImage1()).into(imageView);
            titleText.setText(header.getName());
            // Keep only the part before the first space
            String dateStr = header.getUpdatedAt();
            // split always returns at least one piece, so element 0 exists. A value with no space
            // is shown whole.
            String formattedDate = CollectionsKt.getOrNull(StringsKt.split(
                dateStr, new String[]{" "}, false, 0), 0);
            dateText.setText(itemView.getContext().getString(R.string.article_update_at, formattedDate));
        }
    }
    
    /**
     * Sets the click listener for header items.
     * 
     * @param listener The listener to handle header clicks
     */
    public final void setListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Null entries are not bound.
        NewHeader item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.viewholder_article_topic_latest_header, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new HeaderViewHolder(inflate);
    }
    
    public static final class HeaderDiffCallback extends DiffUtil.ItemCallback<NewHeader> {

        private HeaderDiffCallback() {
        }
        
        /**
         * Identity is the id alone. A header with the same id but changed fields is rebound in
         * place.
         */
        @Override
        public boolean areItemsTheSame(NewHeader oldItem, NewHeader newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getId() == newItem.getId();
        }
        
        /**
         * Relies on NewHeader equals(). A row is rebound only when equals reports a difference.
         */
        @Override
        public boolean areContentsTheSame(NewHeader oldItem, NewHeader newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem); // equals() comparison
        }
    }
    
    public HeaderAdapter() {
        // DIFF_CALLBACK is declared below but is static, so it is set before any constructor runs.
        super(DIFF_CALLBACK);
    }
    
    /**
     * Diff callback for optimizing list updates.
     * Determines when items are the same and when their contents change.
     */
    public static final HeaderDiffCallback DIFF_CALLBACK = new HeaderDiffCallback();
}
