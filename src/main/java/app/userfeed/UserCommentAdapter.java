/*
 * Shows a paged, mixed list of the user's comments on chapters and on topics, together with
 * donation entries. getItemViewType maps ChapterCommentDataSet to TYPE_CHAPTER and
 * TopicCommentDataSet to TYPE_TOPIC, and everything else, donations included, to TYPE_OTHER.
 * onCreateViewHolder builds the holder subclass for that code, and onBindViewHolder calls the bind
 * method for the item's class, which only the matching subclass overrides. Chapter and donation
 * rows report a book id to the adapter's OnItemCheckListener, and topic rows report a topic id.
 * CommentDiffCallback matches items by id and by equals only within a single class.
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

import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ChapterCommentDataSet;
import com.melvitix.ccc.network.datamodel.ICommendData;
import com.melvitix.ccc.network.datamodel.TopicCommentDataSet;
import com.melvitix.ccc.network.datamodel.UserDonateData;

import java.util.ArrayList;

import androidx.paging.PagedListAdapter;

public final class UserCommentAdapter extends PagedListAdapter<ICommendData, UserCommentAdapter.CommentViewHolder> {

    private final LayoutInflater inflater;

    /**
     * Stays null until setItemCheckListener is called, and every click lambda checks it for null
     * at tap time.
     */
    private OnItemCheckListener itemCheckListener;

    public interface OnItemCheckListener {
        void onBookClick(int bookId);
        void onTopicClick(int topicId);
    }

    public UserCommentAdapter(Context context) {
        super(new CommentDiffCallback());
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * These are the three view type codes. onCreateViewHolder uses TYPE_OTHER as the fallback for
     * any code that is neither chapter nor topic.
     */
    private static final int TYPE_CHAPTER = 0;
    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_OTHER = 2;

    @Override
    public int getItemViewType(int position) {
        // Null placeholders and UserDonateData items both fall through to TYPE_OTHER, so unloaded
        // slots get the donation holder and its layout.
        ICommendData item = getItem(position);
        if (item instanceof ChapterCommentDataSet) {
            return TYPE_CHAPTER;
        } else if (item instanceof TopicCommentDataSet) {
            return TYPE_TOPIC;
        }
        return TYPE_OTHER;
    }

    public final OnItemCheckListener getItemCheckListener() {
        return itemCheckListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Dispatches on the item's class rather than on the holder's view type. A null placeholder
        // matches none of the checks, so the row gets no bind call until its item loads.
        ICommendData item = getItem(position);
        if (item instanceof ChapterCommentDataSet) {
            holder.bindChapter((ChapterCommentDataSet) item);
        } else if (item instanceof TopicCommentDataSet) {
            holder.bindTopic((TopicCommentDataSet) item);
        } else if (item instanceof UserDonateData) {
            // Donation items reach bindDonate, which only DonateCommentViewHolder overrides; on
            // any other holder the call does nothing.
            holder.bindDonate((UserDonateData) item);
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHAPTER) {
            View view = inflater.inflate(R.layout.viewholder_user_my_comment_book_recycleview_item, parent, false);
            return new ChapterCommentViewHolder(view);
        } else if (viewType == TYPE_TOPIC) {
            View view = inflater.inflate(R.layout.viewholder_user_my_comment_topic_recycleview_item, parent, false);
            return new TopicCommentViewHolder(view);
        }
        // The donation row reuses the topic comment layout, so DonateCommentViewHolder looks up
        // the same view ids as TopicCommentViewHolder.
        View view = inflater.inflate(R.layout.viewholder_user_my_comment_topic_recycleview_item, parent, false);
        return new DonateCommentViewHolder(view);
    }

    public final void setItemCheckListener(@NonNull OnItemCheckListener mOnItemCheckListener) {
        this.itemCheckListener = mOnItemCheckListener;
    }

    /**
     * Base holder with three empty bind methods, so any holder can receive any of the calls. Each
     * subclass overrides exactly one.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder{

        public CommentViewHolder(@NonNull View view) {
            super(view);
        }

        public void bindChapter(@NonNull ChapterCommentDataSet data) {
        }

        public void bindTopic(@NonNull TopicCommentDataSet data) {
        }

        public void bindDonate(@NonNull UserDonateData data) {
        }

    }

    public final class ChapterCommentViewHolder extends CommentViewHolder {

        private final CardView cardView;
        private final ImageView coverImage;
        private final TextView bookNameText;
        private final TextView volNameText;
        private final TextView chapterNameText;
        private final TextView contentText;
        private final TextView dateText;

        public ChapterCommentViewHolder(@NonNull View view) {
            super(view);
            // The date view uses the shared ViewIds.date id, unlike the topic layout, which uses
            // commentDate.
            this.cardView = view.findViewById(ViewIds.chapterCommentCard);
            this.coverImage = view.findViewById(ViewIds.chapterCommentCover);
            this.bookNameText = view.findViewById(ViewIds.chapterCommentBookName);
            this.volNameText = view.findViewById(ViewIds.chapterCommentVolName);
            this.chapterNameText = view.findViewById(ViewIds.chapterCommentName);
            this.contentText = view.findViewById(ViewIds.chapterCommentContent);
            this.dateText = view.findViewById(ViewIds.date);

        }

        @Override
        public void bindChapter(@NonNull ChapterCommentDataSet data){

            // ui
            Glide.with(coverImage.getContext()).load(data.getChapter().getImage1()).into(coverImage);
            bookNameText.setText(data.getBook().getName());
            // Shows the chapter's volume name between the book name and the chapter name.
            volNameText.setText(data.getChapter().getVol_name());
            chapterNameText.setText(data.getChapter().getName());
            contentText.setText(data.getContent());
            // Shows the first ten characters of created_at. A string shorter than ten characters
            // makes substring throw StringIndexOutOfBoundsException.
            dateText.setText(data.getCreated_at().substring(0, 10));

            // Each bind sets a new listener that replaces the previous item's. A tap reports only
            // the book id; the chapter id is not sent.
            cardView.setOnClickListener(view -> {
                OnItemCheckListener checker = getItemCheckListener();
                if (checker != null) {
                    checker.onBookClick(data.getBook().getId());
                }
            });

        }

    }

    public final class TopicCommentViewHolder extends CommentViewHolder {

        private final CardView cardView;
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView contentText;
        private final TextView dateText;

        public TopicCommentViewHolder(@NonNull View view) {
            super(view);
            // These comment* ids are also looked up by DonateCommentViewHolder, because both
            // holders inflate the same layout.
            this.cardView = view.findViewById(ViewIds.commentCard);
            this.coverImage = view.findViewById(ViewIds.commentCover);
            this.titleText = view.findViewById(ViewIds.commentTitle);
            this.contentText = view.findViewById(ViewIds.commentContent);
            this.dateText = view.findViewById(ViewIds.commentDate);
        }

        @Override
        public void bindTopic(@NonNull TopicCommentDataSet data){

            // ui
            Glide.with(coverImage.getContext()).load(data.getSpecial_topics().getImage1()).into(coverImage);
            titleText.setText(data.getSpecial_topics().getTitle());
            contentText.setText(data.getContent());
            // Uses the same ten-character cut as the chapter row, and throws in the same way on a
            // shorter string.
            dateText.setText(data.getCreated_at().substring(0, 10));

            // Replaced on every bind; this listener sends the topic id through onTopicClick.
            cardView.setOnClickListener(view -> {
                OnItemCheckListener checker = getItemCheckListener();
                if (checker != null) {
                    checker.onTopicClick(data.getSpecial_topics().getId());
                }
            });

        }

    }

    public final class DonateCommentViewHolder extends CommentViewHolder {

        private final CardView cardView;
        private final ImageView coverImage;
        private final TextView nameText;
        private final TextView contentText;
        private final TextView dateText;

        public DonateCommentViewHolder(@NonNull View view) {
            super(view);
            // Uses the same ids as the topic holder because it shares that layout; here the title
            // slot holds the donated book's name.
            this.cardView = view.findViewById(ViewIds.commentCard);
            this.coverImage = view.findViewById(ViewIds.commentCover);
            this.nameText = view.findViewById(ViewIds.commentTitle);
            this.contentText = view.findViewById(ViewIds.commentContent);
            this.dateText = view.findViewById(ViewIds.commentDate);
        }

        @Override
        public void bindDonate(@NonNull UserDonateData data){

            // ui
            Glide.with(coverImage.getContext()).load(data.getBook().getImage1()).into(coverImage);
            nameText.setText(data.getBook().getName());
            // Puts the donation's content into the comment text slot of the layout.
            contentText.setText(data.getContent());
            dateText.setText(data.getCreated_at().substring(0, 10));

            // Reports the donated book's id through onBookClick, the same callback that chapter
            // comments use.
            cardView.setOnClickListener(view -> {
                OnItemCheckListener checker = getItemCheckListener();
                if (checker != null) {
                    checker.onBookClick(data.getBook().getId());
                }
            });

        }

    }

    public static final class CommentDiffCallback extends DiffUtil.ItemCallback<ICommendData>{

        @Override
        public boolean areItemsTheSame(@NonNull ICommendData oldItem, @NonNull ICommendData newItem) {
            if (oldItem instanceof ChapterCommentDataSet && newItem instanceof ChapterCommentDataSet){
                // Ids are compared only within one class, so a chapter comment and a topic comment
                // with equal ids are different items.
                return ((ChapterCommentDataSet)oldItem).getId() == ((ChapterCommentDataSet)newItem).getId();
            }else if (oldItem instanceof TopicCommentDataSet && newItem instanceof TopicCommentDataSet){
                return ((TopicCommentDataSet)oldItem).getId() == ((TopicCommentDataSet)newItem).getId();
            }else if (oldItem instanceof UserDonateData && newItem instanceof UserDonateData){
                // Donations are matched by their own id in the same way.
                return ((UserDonateData)oldItem).getId() == ((UserDonateData)newItem).getId();
            }
            // A pair of different classes is never the same item, so DiffUtil removes the old row
            // and inserts the new one with its own view type.
            return false;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ICommendData oldItem, @NonNull ICommendData newItem) {
            if (oldItem instanceof ChapterCommentDataSet && newItem instanceof ChapterCommentDataSet){
                // Pairs of the same class are compared with equals; a false result makes DiffUtil
                // rebind the row.
                return ((ChapterCommentDataSet)oldItem).equals((ChapterCommentDataSet)newItem);
            }else if (oldItem instanceof TopicCommentDataSet && newItem instanceof TopicCommentDataSet){
                return ((TopicCommentDataSet)oldItem).equals((TopicCommentDataSet)newItem);
            }else if (oldItem instanceof UserDonateData && newItem instanceof UserDonateData){
                return ((UserDonateData)oldItem).equals((UserDonateData)newItem);
            }
            // Mixed classes never match in content. This is only reached after areItemsTheSame
            // returns true, which it never does for mixed classes.
            return false;
        }

    }

}
