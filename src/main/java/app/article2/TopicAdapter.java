package app.article2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleTopicResponse;
import com.melvitix.ccc.network.datamodel.ArticleTopicResponse.TopicItem;

import views.ViewIds;

import androidx.paging.PagedListAdapter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * RecyclerView adapter for displaying article topic items.
 * 
 * Each topic item shows a cover image, name, and last updated date.
 */
public final class TopicAdapter extends PagedListAdapter<ArticleTopicResponse.TopicItem, TopicAdapter.TopicViewHolder> {

    
    /**
     * Interface for handling topic item click events.
     */
    public interface OnTopicClickListener {
        /**
         * Called when a topic item is clicked.
         * 
         * @param topicId The ID of the clicked topic
         */
        void onTopicClick(int topicId);
    }
    
    // Click listener for handling topic item interactions
    private OnTopicClickListener listener;
    
    /**
     * ViewHolder for individual topic items.
     * 
     * Manages the view components for a single topic item including:
     * - Cover image
     * - Topic name text
     * - Last updated date text
     * - Click handling that reports the topic id to the listener
     */
    public final class TopicViewHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView coverImage;
        private final TextView nameText;
        private final TextView dateText;

        public TopicViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(ViewIds.topicAllCover);
            nameText = view.findViewById(ViewIds.topicAllName);
            dateText = view.findViewById(ViewIds.topicAllDate);
            
            // The topic is looked up when the click happens, by the holder's current adapter
            // position. A click after the list changed reports the topic now at that position, not
            // the one first bound.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TopicItem topic = getItem(position);
                if (topic != null) {
                    // The field is read at click time, so a listener set after holders exist still
                    // receives clicks. With no listener the click is dropped.
                    OnTopicClickListener l = listener;
                    if (l != null) {
                        l.onTopicClick(topic.getId());
                    }
                }
            });
        }
        
        /**
         * Binds topic data to the view holder.
         * 
         * @param data The topic data to display
         */
        public void bind(TopicItem data) {
            TopicItem topic = (TopicItem) data;
            // Glide.with(view) ties the load to the view's lifecycle. into() on a recycled view
            // replaces the request left from its previous topic.
            com.bumptech.glide.Glide.with(coverImage)
                .load(topic.getImage1()).into(coverImage);
            nameText.setText(topic.getName());
            // Keep only the part before the first space
            String dateStr = topic.getUpdatedAt();
            // split always returns at least one piece, so element 0 exists. A value with no space
            // is shown whole, and "A B" is shown as "A".
            String formattedDate = CollectionsKt.getOrNull(StringsKt.split(
                dateStr, new String[]{" "}, false, 0), 0);
            dateText.setText(itemView.getContext().getString(R.string.article_update_at, formattedDate));
        }
    }
    
    /**
     * Sets the click listener for topic items.
     * 
     * @param listener The listener to handle topic clicks
     */
    public final void setListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Null entries are not bound.
        TopicItem item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.viewholder_article_topic_all, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new TopicViewHolder(inflate);
    }
    
    /**
     * DiffUtil callback for optimizing list updates.
     * Determines when items are the same and when their contents change.
     */
    public static final class TopicDiffCallback extends DiffUtil.ItemCallback<TopicItem> {
        
        /**
         * Identity is the id alone. An item with the same id but changed fields counts as the same
         * row and is rebound in place, not removed and reinserted.
         */
        @Override
        public boolean areItemsTheSame(TopicItem oldItem, TopicItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getId() == newItem.getId();
        }
        
        /**
         * Relies on TopicItem equals(). A row is rebound only when equals reports a difference.
         */
        @Override
        public boolean areContentsTheSame(TopicItem oldItem, TopicItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem); // equals() comparison
        }

        /**
         * Singleton instance of the diff callback.
         */
        public static final TopicDiffCallback INSTANCE = new TopicDiffCallback();

        private TopicDiffCallback() {
        }
        
    }
    
    public TopicAdapter() {
        // The shared singleton is passed; it holds no fields, so every adapter can use the same
        // instance.
        super(TopicDiffCallback.INSTANCE);
    }
}
