/*
 * Shows a paged, mixed list of the user's recommendations, where each item is either a chapter
 * recommendation or a topic recommendation. getItemViewType picks the row type from the item's
 * class, and onCreateViewHolder inflates the matching layout and holder subclass. onBindViewHolder
 * then calls bindChapter or bindTopic; the base RecommendViewHolder defines both as empty, so each
 * subclass only overrides its own. Taps reach the adapter's RecommendClickListener, read at tap
 * time, with the book and chapter ids or a topic id. RecommendDiffCallback compares items only
 * when both have the same class.
 */
package app.userfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.settings.AppUtilsKt;

import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ChapterRecommendDataSet;
import com.melvitix.ccc.network.datamodel.IRecommendData;
import com.melvitix.ccc.network.datamodel.TopicRecommendDataSet;

import java.util.ArrayList;

import androidx.paging.PagedListAdapter;

public final class RecommendAdapter extends PagedListAdapter<IRecommendData, RecommendAdapter.RecommendViewHolder> {

    private final LayoutInflater inflater;

    /**
     * Stays null until setItemCheckListener is called. The click lambdas check for null, so taps
     * before then do nothing.
     */
    private RecommendClickListener itemCheckListener;

    public interface RecommendClickListener {
        void onChapterClick(int bookId, int chapterId);
        void onTopicClick(int topicId);
    }

    public RecommendAdapter(Context context) {
        super(new RecommendDiffCallback());
        new ArrayList<>();
        new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * These are the view type codes. onCreateViewHolder treats any value other than TYPE_CHAPTER
     * as a topic row.
     */
    private static final int TYPE_CHAPTER = 0;
    private static final int TYPE_TOPIC = 1;

    @Override
    public int getItemViewType(int position) {
        // A null placeholder, or any item that is not a topic, gets TYPE_CHAPTER, so unloaded
        // slots are laid out with the chapter layout.
        IRecommendData item = getItem(position);
        if (item instanceof TopicRecommendDataSet) {
            return TYPE_TOPIC;
        }
        return TYPE_CHAPTER;
    }

    public final RecommendClickListener getItemCheckListener() {
        return itemCheckListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
        // The instanceof checks also skip null placeholders, so such a holder gets no bind call
        // until its item loads.
        IRecommendData item = getItem(position);
        if (item instanceof ChapterRecommendDataSet) {
            holder.bindChapter((ChapterRecommendDataSet) item);
        } else if (item instanceof TopicRecommendDataSet) {
            holder.bindTopic((TopicRecommendDataSet) item);
        }
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so a chapter item always lands in a
        // ChapterRecommendViewHolder, whose override of bindChapter does the work.
        if (viewType == TYPE_CHAPTER) {
            View view = inflater.inflate(R.layout.viewholder_user_my_recommend_recycleview_item, parent, false);
            return new ChapterRecommendViewHolder(view);
        }
        View view = inflater.inflate(R.layout.viewholder_bookshelf_collect_topic_recycleview_item, parent, false);
        return new TopicRecommendViewHolder(view);
    }

    public final void setItemCheckListener(@NonNull RecommendClickListener mOnItemCheckListener) {
        this.itemCheckListener = mOnItemCheckListener;
    }

    /**
     * Base holder whose two bind methods are empty. This lets onBindViewHolder call either method
     * on any holder, and a subclass shows data only through the method it overrides.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder{

        public RecommendViewHolder(@NonNull View view) {
            super(view);
        }

        public void bindChapter(@NonNull ChapterRecommendDataSet data) {
        }

        public void bindTopic(@NonNull TopicRecommendDataSet data) {
        }

    }

    public final class ChapterRecommendViewHolder extends RecommendViewHolder {

        private final CardView cardView;
        private final ImageView coverImage;
        private final TextView bookNameText;
        private final TextView chapterNameText;
        private final TextView likeCountText;
        private final TextView dateText;

        public ChapterRecommendViewHolder(@NonNull View view) {
            super(view);
            // View ids come from ViewIds rather than R.id; the date view uses the shared
            // ViewIds.date id.
            this.cardView = view.findViewById(ViewIds.recommendChapterCard);
            this.coverImage = view.findViewById(ViewIds.recommendChapterCover);
            this.bookNameText = view.findViewById(ViewIds.recommendChapterBookName);
            this.chapterNameText = view.findViewById(ViewIds.recommendChapterName);
            this.likeCountText = view.findViewById(ViewIds.recommendChapterLikeCount);
            this.dateText = view.findViewById(ViewIds.date);

        }

        @Override
        public void bindChapter(@NonNull ChapterRecommendDataSet data){

            // ui
            Glide.with(coverImage.getContext()).load(data.getChapter().getImage1()).into(coverImage);
            bookNameText.setText(data.getBook().getName());
            chapterNameText.setText(data.getChapter().getName());
            likeCountText.setText(AppUtilsKt.formatCount(data.getChapter().getLike_count(), likeCountText.getContext()));
            // Shows the first ten characters of created_at. A string shorter than ten characters
            // makes substring throw StringIndexOutOfBoundsException.
            dateText.setText(data.getCreated_at().substring(0, 10));

            // Each bind sets a new listener that replaces the one from the row's previous item, so
            // a tap always uses the ids of the item bound last.
            cardView.setOnClickListener(view -> {
                RecommendClickListener checker = getItemCheckListener();
                if (checker != null) {
                    // Sends both ids, book first, in the order onChapterClick(bookId, chapterId)
                    // declares them.
                    checker.onChapterClick(data.getBook().getId(), data.getChapter().getId());
                }
            });

        }

    }

    public final class TopicRecommendViewHolder extends RecommendViewHolder {

        private final CardView cardView;
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView descriptionText;
        private final TextView dateText;

        public TopicRecommendViewHolder(@NonNull View view) {
            super(view);
            this.cardView = view.findViewById(ViewIds.topicRecommendCard);
            this.coverImage = view.findViewById(ViewIds.topicRecommendCover);
            this.titleText = view.findViewById(ViewIds.topicRecommendTitle);
            this.descriptionText = view.findViewById(ViewIds.topicRecommendDescription);
            this.dateText = view.findViewById(ViewIds.topicRecommendDate);
        }

        @Override
        public void bindTopic(@NonNull TopicRecommendDataSet data){

            // ui
            Glide.with(coverImage.getContext()).load(data.getSpecial_topics().getImage1()).into(coverImage);
            titleText.setText(data.getSpecial_topics().getTitle());
            descriptionText.setText(data.getSpecial_topics().getDescription());
            // Uses the same ten-character cut as the chapter row, and throws in the same way on
            // shorter strings.
            dateText.setText(data.getCreated_at().substring(0, 10));

            // Replaced on every bind; this listener sends only the topic id.
            cardView.setOnClickListener(view -> {
                RecommendClickListener checker = getItemCheckListener();
                if (checker != null) {
                    checker.onTopicClick(data.getSpecial_topics().getId());
                }
            });

        }

    }

    public static final class RecommendDiffCallback extends DiffUtil.ItemCallback<IRecommendData> {

        @Override
        public boolean areItemsTheSame(@NonNull IRecommendData oldItem, @NonNull IRecommendData newItem) {
            // Ids are compared only between items of the same class, so a chapter and a topic with
            // equal ids count as different items. Mixed pairs fall through to false.
            if (oldItem instanceof ChapterRecommendDataSet && newItem instanceof ChapterRecommendDataSet){
                return ((ChapterRecommendDataSet)oldItem).getId() == ((ChapterRecommendDataSet)newItem).getId();
            }else if (oldItem instanceof TopicRecommendDataSet && newItem instanceof TopicRecommendDataSet){
                return ((TopicRecommendDataSet)oldItem).getId() == ((TopicRecommendDataSet)newItem).getId();
            }
            // A false result for a pair of different classes makes DiffUtil remove the old row and
            // insert the new one, which also gets a fresh view type.
            return false;
        }

        @Override
        public boolean areContentsTheSame(@NonNull IRecommendData oldItem, @NonNull IRecommendData newItem) {
            // Pairs of the same class are compared with equals; a false result makes DiffUtil
            // rebind the row.
            if (oldItem instanceof ChapterRecommendDataSet && newItem instanceof ChapterRecommendDataSet){
                return ((ChapterRecommendDataSet)oldItem).equals((ChapterRecommendDataSet)newItem);
            }else if (oldItem instanceof TopicRecommendDataSet && newItem instanceof TopicRecommendDataSet){
                return ((TopicRecommendDataSet)oldItem).equals((TopicRecommendDataSet)newItem);
            }
            // Mixed classes never match in content. DiffUtil only asks this after areItemsTheSame
            // returns true, which never happens for mixed classes.
            return false;
        }

    }

}
