/*
 * Shows a paged mix of collected books and topics in a RecyclerView, with a different card layout
 * for each kind. Items come from the PagedList handed to the paging base class, and
 * CollectDiffCallback decides which rows changed. getItemViewType picks book or topic from the
 * item's runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * calls bindBook or bindTopic. Card and bell clicks go to one optional OnItemCheckListener, which
 * is read at click time, so setting it after binding still takes effect. A bell tap also flips the
 * subscription flag stored on the bound data object.
 */
package bookshelf2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.CollectAuthorData;
import com.melvitix.ccc.network.datamodel.CollectBookDataSet;
import com.melvitix.ccc.network.datamodel.CollectTopicDataSet;
import com.melvitix.ccc.network.datamodel.ICollectData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import app.settings.ClickGuard;
import kotlin.collections.CollectionsKt;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class CollectAdapter extends PagedListAdapter<ICollectData, CollectAdapter.BaseViewHolder> {
    /**
     * Holds the two view-type constants; the static getters on the adapter delegate to this
     * instance.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Book is 0 and topic 1; onCreateViewHolder treats every value other than the book value
         * as a topic, so the two must stay different.
         */
        private static final int viewTypeBook = 0;
        private static final int viewTypeTopic = 1;
        public int getViewTypeBook(){return viewTypeBook;}
        public int getViewTypeTopic(){return viewTypeTopic;}
    }

    private final LayoutInflater inflater;
    private OnItemCheckListener listener;

    public CollectAdapter(Context context) {
        // The paging base class uses this callback to work out row-level updates when a new
        // PagedList is submitted.
        super(new CollectDiffCallback());
        new ArrayList<>();
        new ArrayList<>();

        inflater = LayoutInflater.from(context);
    }

    public static final int getViewTypeBook() {
        return companion.getViewTypeBook();
    }

    public static final int getViewTypeTopic() {
        return companion.getViewTypeTopic();
    }

    public final OnItemCheckListener getListener() {
        return listener;
    }

    /**
     * Copies the current PagedList into a plain list so the caller gets a snapshot, and returns an
     * empty list instead of null when no list has been submitted yet.
     */
    public final List<ICollectData> getCurrentItems() {
        PagedList<ICollectData> pagedList = getCurrentList();
        List<ICollectData> currentList;
        if (pagedList == null) {
            currentList = null;
        } else {
            currentList = CollectionsKt.toList(pagedList);
        }
        return currentList == null ? CollectionsKt.emptyList() : currentList;
    }

    /**
     * Receivers get ids: onBookClick gets the book's book_id, onTopicClick the topic id, and
     * onSubscribeChanged the data set id with the requested new state.
     */
    public interface OnItemCheckListener {
        void onBookClick(int id);
        void onTopicClick(int id);
        void onSubscribeChanged(int id, boolean isSubscribe);
    }

    public static final class CollectDiffCallback extends DiffUtil.ItemCallback<ICollectData> {

        /**
         * Two items are the same row only when both have the same concrete type and equal ids, so
         * a book and a topic with the same id never match, and neither does any other ICollectData
         * type.
         */
        @Override
        public boolean areItemsTheSame(ICollectData oldItem, ICollectData newItem) {
            if ((oldItem instanceof CollectBookDataSet) && (newItem instanceof CollectBookDataSet)) {
                return ((CollectBookDataSet)oldItem).getId() == ((CollectBookDataSet)newItem).getId();
            } else if ( (oldItem instanceof CollectTopicDataSet) && (newItem instanceof CollectTopicDataSet)) {
                return ((CollectTopicDataSet)oldItem).getId() == ((CollectTopicDataSet)newItem).getId();
            }
            return false;
        }

        /**
         * Relies on each data class's equals; mixed or unknown types always count as changed.
         */
        @Override
        public boolean areContentsTheSame(ICollectData oldItem, ICollectData newItem) {
            if ((oldItem instanceof CollectBookDataSet) && (newItem instanceof CollectBookDataSet)) {
                return ((CollectBookDataSet)oldItem).equals((CollectBookDataSet)newItem);
            } else if ((oldItem instanceof CollectTopicDataSet) && (newItem instanceof CollectTopicDataSet)) {
                return ((CollectTopicDataSet)oldItem).equals((CollectTopicDataSet)newItem);
            }
            return false;
        }
    }

    /**
     * Anything that is not a topic, null included, gets the book type.
     */
    @Override
    public int getItemViewType(int position) {
        int type = getViewTypeBook();
        ICollectData item = getItem(position);
        if (item instanceof CollectTopicDataSet) {
            type = getViewTypeTopic();
        }
        return type;
    }

    /**
     * An item that is neither a topic nor a book, such as null, binds nothing, and the recycled
     * holder keeps its old content.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ICollectData item = getItem(position);
        if (item instanceof CollectTopicDataSet) {
            holder.bindTopic((CollectTopicDataSet) item);
        } else if  (item instanceof CollectBookDataSet) {
            holder.bindBook((CollectBookDataSet) item);
        }
    }

    /**
     * Any viewType other than the book value produces a topic holder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == getViewTypeBook()) {
            View view = inflater.inflate(R.layout.viewholder_bookshelf_collect_book_recycleview_item, parent, false);
            return new BookViewHolder(view);
        } else {
            View view = inflater.inflate(
                    R.layout.viewholder_bookshelf_collect_topic_recycleview_item,
                    parent,
                    false
            );
            return new TopicViewHolder(view);
        }
    }

    public final void setListener(OnItemCheckListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    /**
     * Lets onBindViewHolder call either bind method on any holder; each subclass overrides only
     * its own, so a mismatched call falls through to the empty default.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View v)
        {
            super(v);
        }

        /**
         * override this method for book
         */
        public void bindBook(CollectBookDataSet data) { }
        /**
         * override this method for topic
         */
        public void bindTopic(CollectTopicDataSet data) { }
    }

    /**
     * Looks up the book card's child views once at creation, so each rebind only sets their
     * content.
     */
    public final class BookViewHolder extends BaseViewHolder {
        private final Context context;
        private final CardView cardView;
        private final ImageView icon;
        private final TextView category;
        private final TextView date;
        private final TextView name;
        private final TextView intro;
        private final TextView author;
        private final TextView likeCount;
        private final ImageView bell;
        private final TextView newBadge;
        private final LinearLayout rentingLayout;
        private final TextView deadline;

        public BookViewHolder(View view) {
            super(view);
            this.context = view.getContext();

            cardView = view.findViewById(R.id.cardviewCollectBookShelf);
            icon = view.findViewById(R.id.imgIconCollectBookShelf);
            category = view.findViewById(R.id.tvCategoryCollectBookShelf);
            date = view.findViewById(R.id.tvDateCollectBookShelf);
            name = view.findViewById(R.id.tvNameCollectBookShelf);
            intro = view.findViewById(R.id.tvIntroCollectBookShelf);
            author = view.findViewById(R.id.tvAuthorCollectBookShelf);
            ImageView heartIcon = view.findViewById(R.id.imgHeartBookShelf);
            likeCount = view.findViewById(R.id.tvHeartBookShelf);
            bell = view.findViewById(R.id.imgNotificationBookShelf);
            newBadge = view.findViewById(R.id.tvNewBookShelf);
            rentingLayout = view.findViewById(R.id.vgRentingBookShelf);
            deadline = view.findViewById(R.id.tvDeadlineRentingBookShelf);
            LottieAnimationView animation = view.findViewById(R.id.animationNotificationBookShelf);
        }

        public final ImageView getBell() {
            return bell;
        }

        @Override
        public void bindBook(CollectBookDataSet data) {
            String dateString;
            category.setText(data.getType().getName());
            // The category color is stored without the leading '#'; Color.parseColor throws
            // IllegalArgumentException if the combined string is not a valid color.
            category.setBackgroundTintList(
                    ColorStateList.valueOf(Color.parseColor("#" + data.getType().getColor()))
            );
            // Keeps only the text before the first space, so "A B" shows "A"; a value with no
            // space is shown whole, and a null value shows an empty string.
            if(data.getUpdated_at() != null){
                String firstPart = CollectionsKt.getOrNull(
                        StringsKt.split(data.getUpdated_at(), new String[]{" "}, false, 0), 0);
                dateString = firstPart != null ? firstPart : "";
            } else {
                dateString = "";
            }
            date.setText(dateString);
            name.setText(data.getName());

            intro.setText(data.getBrief() != null ? data.getBrief() : "");

            // Each name is added with a leading "/" and the first one is stripped afterwards, so
            // authors A and B build "/A/B" and show "A/B"; an empty list shows "". The list itself
            // must not be null.
            List<CollectAuthorData> authorList = data.getAuthor();
            String authorString = "";
            Iterator it = authorList.iterator();
            while (it.hasNext()) {
                CollectAuthorData authorData = (CollectAuthorData)(it.next());
                authorString += "/" + authorData.getName();
            }
            author.setText(StringsKt.removePrefix(authorString, "/"));

            // Glide loads the cover asynchronously into the icon, and the request is tied to the
            // icon's context.
            Glide.with(icon.getContext()).load(data.getImage1()).into(icon);
            likeCount.setText(String.valueOf(data.getLike_count()));
            // Only the value 1 shows the badge; GONE also removes the space it takes up.
            if(data.is_new() == 1){
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.GONE);
            }

            // Zero hides the rent row. Above 24 the value is shown in whole days by integer
            // division, so 50 shows 2 and the leftover 2 is dropped; any other nonzero value is
            // shown as hours.
            int hour = data.getTime_left();
            if(hour != 0){
                rentingLayout.setVisibility(View.VISIBLE);
                if(hour > 24){
                    final int day_left = hour / 24;
                    deadline.setText(context.getString(R.string.bookshelf_collection_rent_end_day, day_left));
                } else {
                    deadline.setText(context.getString(R.string.bookshelf_collection_rent_end_hour, hour));
                }
            } else {
                rentingLayout.setVisibility(View.GONE);
            }

            // Reset on every bind because holders are recycled between items.
            if(data.is_subscribed() == 1){
                bell.setSelected(true);
            } else {
                bell.setSelected(false);
            }
            // On each tap the new state is the opposite of the stored flag. It is reported to the
            // listener, and then both the bell and the flag are flipped, so the next tap reverses
            // it and a later rebind of the same object shows the new state.
            ClickGuard.setGuardedClickListener(bell,
                    ((Function0<Unit>) (new Function0<Unit>() {
                        public final void toggleSubscription() {
                            // Subscription uses the data set id, while the card click below uses
                            // book_id.
                            int bookId = data.getId();
                            boolean isSubscribe = false;
                            if (data.is_subscribed() != 1) {
                                isSubscribe = true;
                            }
                            if (listener != null) {
                                listener.onSubscribeChanged(bookId, isSubscribe);
                            }

                            // Flips the view from its own selected state, which bind set equal to
                            // the flag, so the two stay in step.
                            getBell().setSelected(!getBell().isSelected());
                            if (data.is_subscribed() == 1) {
                                data.set_subscribed(0);
                            } else {
                                data.set_subscribed(1);
                            }
                        }

                        @Override
                        public Unit invoke() {
                            toggleSubscription();
                            return Unit.INSTANCE;
                        }
                    })));
            // Reports book_id, not the data set id used for subscription.
            ClickGuard.setGuardedClickListener(cardView, ((Function0<Unit>) (new Function0<Unit>() {
                public final void openBook() {
                    if (listener != null) {
                        listener.onBookClick(data.getBook_id());
                    }

                }

                @Override
                public Unit invoke() {
                    openBook();
                    return Unit.INSTANCE;
                }
            })));
        }
    }

    /**
     * Same pattern as the book holder for topic cards, with only a date, title, description, image
     * and card click.
     */
    public final class TopicViewHolder extends BaseViewHolder {

        private final CardView cardView;
        private final ImageView icon;
        private final TextView date;
        private final TextView name;
        private final TextView intro;

        public TopicViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.cardviewCollectTopicShelf);
            icon = view.findViewById(R.id.imgIconCollectTopicShelf);
            TextView category = view.findViewById(R.id.tvCategoryCollectTopicShelf);
            date = view.findViewById(R.id.tvDateCollectTopicShelf);
            name = view.findViewById(R.id.tvNameCollectTopicShelf);
            intro = view.findViewById(R.id.tvIntroCollectTopicShelf);

        }

        @Override
        public void bindTopic(CollectTopicDataSet data) {
            // online_at must be non-null and at least 10 characters long, or substring throws;
            // only its first 10 characters are shown.
            String dateString = data.getOnline_at().substring(0,10);
            date.setText(dateString);
            name.setText(data.getTitle());
            intro.setText(data.getDescription());

            Glide.with(icon.getContext()).load(data.getImage1()).into(icon);
            // A plain click listener that reports the topic id.
            cardView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTopicClick(data.getId());
                }
            });
        }
    }
}
