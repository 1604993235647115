/*
 * A paged RecyclerView adapter for mixed search results, where works, topics and announcements
 * each get their own view type, layout and holder. getItemViewType and onCreateViewHolder map the
 * item class to type 0, 1 or 2 and pick the layout. onBindViewHolder then calls the bind method
 * that matches the item, and the base holder leaves every bind method empty. Card and row clicks
 * pass an id to the optional ItemClickListener. Star clicks flip the collected state on the data,
 * play a Lottie animation over the static star image, and notify the listener. The DiffUtil
 * callback matches items by id and compares their contents with equals.
 */
package search2;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.AnnouncementDataSet;
import com.melvitix.ccc.view.data_class.ISearchData;
import com.melvitix.ccc.view.data_class.TopicsData;
import com.melvitix.ccc.view.data_class.WorksItem;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.PagedListAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Rows come from the paged list through getItem. The two side lists are read only by position or
 * size: worksItems when a topic star is toggled, and announcements to place the last divider.
 */
public final class SearchResultAdapter extends PagedListAdapter<ISearchData, SearchResultAdapter.ItemViewHolder> {
    /**
     * The three view types are assigned in the static block: works 0, topics 1, announcement 2.
     */
    private static final int VIEW_TYPE_ANNOUNCEMENT;
    private static final int VIEW_TYPE_TOPICS;
    private static final int VIEW_TYPE_WORKS;
    /**
     * Only its size is read, by AnnouncementViewHolder, to decide which row hides its divider.
     */
    private final List<AnnouncementDataSet> announcements;
    private final Context context;
    /**
     * Stays null until setClickListener is called. Every callback path checks for null, so clicks
     * made before then change only the star state and the data.
     */
    private ItemClickListener clickListener;
    private final LayoutInflater inflater;
    /**
     * Indexed by a topic holder's binding adapter position. The lookup goes through getOrNull, so
     * an index outside the list is skipped instead of throwing.
     */
    private final List<WorksItem> worksItems;

    public interface ItemClickListener {
        void onAnnouncementClick(int id);
        void onTopicsClick(int worksId);
        void onTopicsCollectChanged(int worksId, boolean isCollected);
        void onWorksClick(int worksId);
        void onWorksCollectChanged(int worksId, boolean isCollected);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * areItemsTheSame compares id keys and areContentsTheSame compares whole objects. Items of
     * different classes are never treated as the same, so a change of class at a position is
     * diffed as a removal plus an insertion.
     */
    public static final class ItemDiffCallback extends DiffUtil.ItemCallback<ISearchData> {
        @Override
        public boolean areContentsTheSame(ISearchData oldItem, ISearchData newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Intrinsics.areEqual is a null-safe equals, so content equality depends on each data
            // class's own equals.
            if ((oldItem instanceof WorksItem) && (newItem instanceof WorksItem)) {
                return Intrinsics.areEqual((WorksItem) oldItem, (WorksItem) newItem);
            }
            if ((oldItem instanceof TopicsData) && (newItem instanceof TopicsData)) {
                return Intrinsics.areEqual((TopicsData) oldItem, (TopicsData) newItem);
            }
            if ((oldItem instanceof AnnouncementDataSet) && (newItem instanceof AnnouncementDataSet)) {
                return Intrinsics.areEqual((AnnouncementDataSet) oldItem, (AnnouncementDataSet) newItem);
            }
            // Mixed classes, or an ISearchData subtype not listed above, always compare unequal.
            return false;
        }

        @Override
        public boolean areItemsTheSame(ISearchData oldItem, ISearchData newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            if ((oldItem instanceof WorksItem) && (newItem instanceof WorksItem)) {
                // Works and topics are keyed by works id and announcements by id. For example, two
                // WorksItem objects with worksId 7 count as the same item even if their names
                // differ, and areContentsTheSame then decides whether the row is rebound.
                return ((WorksItem) oldItem).getWorksId() == ((WorksItem) newItem).getWorksId();
            }
            if ((oldItem instanceof TopicsData) && (newItem instanceof TopicsData)) {
                return ((TopicsData) oldItem).getWorksId() == ((TopicsData) newItem).getWorksId();
            }
            if ((oldItem instanceof AnnouncementDataSet) && (newItem instanceof AnnouncementDataSet)) {
                return ((AnnouncementDataSet) oldItem).getId() == ((AnnouncementDataSet) newItem).getId();
            }
            return false;
        }
    }

    static {
        new Companion(null);
        // The values must stay distinct because onCreateViewHolder compares viewType against them.
        // Any value other than 0 or 1 falls through to the announcement layout.
        VIEW_TYPE_WORKS = 0;
        VIEW_TYPE_TOPICS = 1;
        VIEW_TYPE_ANNOUNCEMENT = 2;
    }

    public SearchResultAdapter(Context context) {
        // The diff callback is handed to PagedListAdapter, so each submitted paged list is diffed
        // against the previous one by item id and contents.
        super(new ItemDiffCallback());
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // Created once from the constructor's context and reused to inflate every holder.
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.inflater = from;
        this.worksItems = new ArrayList();
        new ArrayList();
        this.announcements = new ArrayList();
    }

    /**
     * Wired to an announcement row's click. It forwards only the announcement id and does nothing
     * while no listener is set.
     */
    private static final void onAnnouncementClick(SearchResultAdapter searchResultAdapter, AnnouncementDataSet announcementDataSet, View view) {
        Intrinsics.checkNotNullParameter(searchResultAdapter, "this$0");
        Intrinsics.checkNotNullParameter(announcementDataSet, "$data");
        ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
        if (itemClickListener != null) {
            itemClickListener.onAnnouncementClick(announcementDataSet.getId());
        }
    }

    /**
     * Wired to a topic card's click. It forwards the topic's works id.
     */
    private static final void onTopicsClick(SearchResultAdapter searchResultAdapter, TopicsData topicsData, View view) {
        Intrinsics.checkNotNullParameter(searchResultAdapter, "this$0");
        Intrinsics.checkNotNullParameter(topicsData, "$data");
        ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
        if (itemClickListener != null) {
            itemClickListener.onTopicsClick(topicsData.getWorksId());
        }
    }

    /**
     * Flips the star based on its current selected state: an unselected star turns gold and a
     * selected one turns gray. Both branches set the TopicsData and the WorksItem at the same
     * adapter position, so both objects keep the same collected flag.
     */
    private static final void onTopicsCollectClick(TopicsViewHolder topicsViewHolder, SearchResultAdapter searchResultAdapter, TopicsData topicsData, View view) {
        Intrinsics.checkNotNullParameter(topicsViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(searchResultAdapter, "this$1");
        Intrinsics.checkNotNullParameter(topicsData, "$data");
        // The star view's selected state decides the direction, not topicsData. That state was
        // seeded from getCollectionState during bind.
        if (!topicsViewHolder.starView.isSelected()) {
            LottieAnimationView anim = topicsViewHolder.starAnimation;
            Intrinsics.checkNotNullExpressionValue(anim, "anim");
            ImageView starImage = topicsViewHolder.starView;
            Intrinsics.checkNotNullExpressionValue(starImage, "imgStar");
            // showStarSwap must run before showStarGold or showStarGray. It installs the listener
            // that hides the static star when playback starts, and the second call is what starts
            // playback.
            showStarSwap(searchResultAdapter, anim, starImage);
            LottieAnimationView anim2 = topicsViewHolder.starAnimation;
            Intrinsics.checkNotNullExpressionValue(anim2, "anim");
            showStarGold(searchResultAdapter, anim2);
            topicsViewHolder.starView.setSelected(true);
            topicsData.setCollectionState(true);
            // getBindingAdapterPosition returns -1 when the holder is not bound, and getOrNull
            // returns null for -1 or for an index past the end. For example, position 3 with two
            // works items updates nothing.
            WorksItem item = kotlin.collections.CollectionsKt.getOrNull(searchResultAdapter.getWorksItems(), topicsViewHolder.getBindingAdapterPosition());
            if (item != null) {
                item.setCollectionState(true);
            }
        } else {
            LottieAnimationView anim = topicsViewHolder.starAnimation;
            Intrinsics.checkNotNullExpressionValue(anim, "anim");
            ImageView starImage = topicsViewHolder.starView;
            Intrinsics.checkNotNullExpressionValue(starImage, "imgStar");
            showStarSwap(searchResultAdapter, anim, starImage);
            LottieAnimationView anim2 = topicsViewHolder.starAnimation;
            Intrinsics.checkNotNullExpressionValue(anim2, "anim");
            showStarGray(searchResultAdapter, anim2);
            topicsViewHolder.starView.setSelected(false);
            topicsData.setCollectionState(false);
            WorksItem item = kotlin.collections.CollectionsKt.getOrNull(searchResultAdapter.getWorksItems(), topicsViewHolder.getBindingAdapterPosition());
            if (item != null) {
                item.setCollectionState(false);
            }
        }
        // The listener is told after the toggle. It receives the inverse of the star's new
        // selected state, which is the state before the click.
        ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
        if (itemClickListener != null) {
            itemClickListener.onTopicsCollectChanged(topicsData.getWorksId(), !topicsViewHolder.starView.isSelected());
        }
    }

    /**
     * Shows the Lottie view, loads the gold bounce asset by file name and starts it. The listener
     * installed by playAnimationThenSwap reacts to its start and end.
     */
    private final void bounceStarGold(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.setAnimation("ccc24-stargold-bounce.json");
        lottieAnimationView.playAnimation();
    }

    /**
     * Same steps as bounceStarGold, but with the gray fade asset.
     */
    private final void fadeStarGray(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.setAnimation("ccc24-stargray-fade.json");
        lottieAnimationView.playAnimation();
    }

    /**
     * Wired to a works card's click. It forwards the works id and does nothing while no listener
     * is set.
     */
    private static final void onWorksClick(SearchResultAdapter searchResultAdapter, WorksItem worksItem, View view) {
        Intrinsics.checkNotNullParameter(searchResultAdapter, "this$0");
        Intrinsics.checkNotNullParameter(worksItem, "$data");
        ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
        if (itemClickListener != null) {
            itemClickListener.onWorksClick(worksItem.getWorksId());
        }
    }

    /**
     * The static star is hidden while the animation runs and shown again afterwards. Cancel
     * restores the same state as end, so an interrupted animation does not leave the star hidden.
     * INVISIBLE keeps the layout space, so the row does not shift.
     */
    private final void playAnimationThenSwap(final LottieAnimationView lottieAnimationView, final ImageView imageView) {
        // The same Lottie view is reused across clicks and rebinds. Without this clear, every
        // earlier listener would also fire and act on views captured from earlier calls.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
                lottieAnimationView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
                lottieAnimationView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
                imageView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Static bridges called by the holders' static click handlers, which receive the adapter as an
     * explicit argument.
     */
    public static final void showStarGold(SearchResultAdapter searchResultAdapter, LottieAnimationView lottieAnimationView) {
        searchResultAdapter.bounceStarGold(lottieAnimationView);
    }

    public static final void showStarGray(SearchResultAdapter searchResultAdapter, LottieAnimationView lottieAnimationView) {
        searchResultAdapter.fadeStarGray(lottieAnimationView);
    }

    public static final void showStarSwap(SearchResultAdapter searchResultAdapter, LottieAnimationView lottieAnimationView, ImageView imageView) {
        searchResultAdapter.playAnimationThenSwap(lottieAnimationView, imageView);
    }

    /**
     * Every bind method here does nothing, and each subclass overrides only its own. A holder that
     * receives an item of another kind therefore leaves the row as it was instead of failing.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(SearchResultAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
        }

        public void bindAnnouncement(AnnouncementDataSet dataSet) {
            Intrinsics.checkNotNullParameter(dataSet, "dataSet");
        }

        public void bindTopics(TopicsData topicsData) {
            Intrinsics.checkNotNullParameter(topicsData, "data");
        }

        public void bindWorks(WorksItem worksItem) {
            Intrinsics.checkNotNullParameter(worksItem, "data");
        }
    }

    /**
     * Holds views looked up by id in the works layout; the star image and the Lottie view sit in
     * the same row.
     */
    public final class WorksViewHolder extends ItemViewHolder {
        private final CardView cardView;
        private final TextView introView;
        private final TextView nameView;
        private final ImageView starView;
        private final LottieAnimationView starAnimation;
        private final ImageView imageView;

        public WorksViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(SearchResultAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            this.cardView = (CardView) view.findViewById(R.id.worksCardView);
            this.imageView = (ImageView) view.findViewById(R.id.worksImageView);
            this.nameView = (TextView) view.findViewById(R.id.worksNameTextView);
            this.introView = (TextView) view.findViewById(R.id.worksIntroductionTextView);
            this.starView = (ImageView) view.findViewById(R.id.collectionStateImageView);
            this.starAnimation = (LottieAnimationView) view.findViewById(R.id.collectionStateLottieAnimationView);
        }

        /**
         * The works counterpart of onTopicsCollectClick. It notifies the listener first, then
         * flips the star and the WorksItem, and it touches no topic data.
         */
        private static final void onWorksCollectClick(SearchResultAdapter searchResultAdapter, WorksItem worksItem, WorksViewHolder worksViewHolder, View view) {
            Intrinsics.checkNotNullParameter(searchResultAdapter, "this$0");
            Intrinsics.checkNotNullParameter(worksItem, "$data");
            Intrinsics.checkNotNullParameter(worksViewHolder, "this$1");
            // The listener is told before the toggle, so it receives the item's collection state
            // as it was before the click.
            ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
            if (itemClickListener != null) {
                itemClickListener.onWorksCollectChanged(worksItem.getWorksId(), worksItem.getCollectionState());
            }
            // The star view's selected state decides the direction, as in the topics handler.
            if (!worksViewHolder.starView.isSelected()) {
                LottieAnimationView anim = worksViewHolder.starAnimation;
                Intrinsics.checkNotNullExpressionValue(anim, "anim");
                ImageView starImage = worksViewHolder.starView;
                Intrinsics.checkNotNullExpressionValue(starImage, "imgStar");
                showStarSwap(searchResultAdapter, anim, starImage);
                LottieAnimationView anim2 = worksViewHolder.starAnimation;
                Intrinsics.checkNotNullExpressionValue(anim2, "anim");
                showStarGold(searchResultAdapter, anim2);
                worksViewHolder.starView.setSelected(true);
                worksItem.setCollectionState(true);
            } else {
                LottieAnimationView anim = worksViewHolder.starAnimation;
                Intrinsics.checkNotNullExpressionValue(anim, "anim");
                ImageView starImage = worksViewHolder.starView;
                Intrinsics.checkNotNullExpressionValue(starImage, "imgStar");
                showStarSwap(searchResultAdapter, anim, starImage);
                LottieAnimationView anim2 = worksViewHolder.starAnimation;
                Intrinsics.checkNotNullExpressionValue(anim2, "anim");
                showStarGray(searchResultAdapter, anim2);
                worksViewHolder.starView.setSelected(false);
                worksItem.setCollectionState(false);
            }
        }

        @Override
        public void bindWorks(WorksItem data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Glide loads the URL into the ImageView asynchronously, using the adapter's context.
            // A new load into the same view replaces any pending one, so a recycled holder does
            // not show the previous item's image.
            com.bumptech.glide.Glide.with(SearchResultAdapter.this.getContext()).load(data.getImgUrl()).into(this.imageView);
            this.nameView.setText(data.getWorkName());
            this.introView.setText(data.getIntroduction());
            // The star is seeded from the data on every bind, because a recycled holder still
            // carries the previous item's selected state.
            this.starView.setSelected(data.getCollectionState());
            ImageView starClick = this.starView;
            SearchResultAdapter adapter = SearchResultAdapter.this;
            WorksViewHolder holder = this;
            // Both click listeners are set again on each bind so they capture the current data
            // item. Otherwise a recycled holder would act on the item it showed before.
            starClick.setOnClickListener(view -> onWorksCollectClick(adapter, data, holder, view));
            CardView cardLayout = this.cardView;
            SearchResultAdapter adapter1 = SearchResultAdapter.this;
            cardLayout.setOnClickListener(view -> onWorksClick(adapter1, data, view));
        }
    }

    /**
     * Mirrors WorksViewHolder with the topic layout's view ids. Its star click also updates the
     * WorksItem at the same position.
     */
    public final class TopicsViewHolder extends ItemViewHolder {
        private final CardView cardView;
        private final TextView introView;
        private final TextView nameView;
        private final ImageView starView;
        private final LottieAnimationView starAnimation;
        private final ImageView imageView;

        public TopicsViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(SearchResultAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            this.cardView = (CardView) view.findViewById(R.id.cardViewTopicItem);
            this.imageView = (ImageView) view.findViewById(R.id.imgTopicItem);
            this.nameView = (TextView) view.findViewById(R.id.tvNameTopicItem);
            this.introView = (TextView) view.findViewById(R.id.tvIntroTopicItem);
            this.starView = (ImageView) view.findViewById(R.id.imgCollectionStarTopicItem);
            this.starAnimation = (LottieAnimationView) view.findViewById(R.id.animationCollectionStarTopicItem);
        }

        @Override
        public void bindTopics(TopicsData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            com.bumptech.glide.Glide.with(SearchResultAdapter.this.getContext()).load(data.getImgUrl()).into(this.imageView);
            this.nameView.setText(data.getWorkName());
            this.introView.setText(data.getIntroduction());
            this.starView.setSelected(data.getCollectionState());
            ImageView starClick = this.starView;
            SearchResultAdapter adapter = SearchResultAdapter.this;
            TopicsViewHolder holder = this;
            // The holder is passed along so the handler can read and flip this row's star and play
            // its animation.
            starClick.setOnClickListener(view -> onTopicsCollectClick(holder, adapter, data, view));
            CardView cardLayout = this.cardView;
            SearchResultAdapter adapter1 = SearchResultAdapter.this;
            cardLayout.setOnClickListener(view -> onTopicsClick(adapter1, data, view));
        }
    }

    /**
     * Binds the title, description and type label, and hides the divider on the row whose position
     * matches the last announcement.
     */
    public final class AnnouncementViewHolder extends ItemViewHolder {
        private final TextView contentView;
        private final View dividerView;
        private final ConstraintLayout rootLayout;
        private final TextView titleView;
        private final TextView typeView;

        public AnnouncementViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(SearchResultAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootLayout = (ConstraintLayout) view.findViewById(R.id.vgAnnouncementItem);
            this.typeView = (TextView) view.findViewById(R.id.tvTypeAnnouncementItem);
            this.titleView = (TextView) view.findViewById(R.id.tvTitleAnnouncementItem);
            this.contentView = (TextView) view.findViewById(R.id.tvContentsAnnouncementItem);
            this.dividerView = view.findViewById(R.id.divAnnouncementItem);
        }

        @Override
        public void bindAnnouncement(AnnouncementDataSet data) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.titleView.setText(data.getTitle());
            this.contentView.setText(data.getDescription());
            this.typeView.setText(data.getType().getName());
            // getPosition gives the layout position among all rows in the paged list, not among
            // announcements only. For example, with 3 announcements the row at position 2 hides
            // its divider. With an empty announcements list the target is -1, so every divider
            // shows.
            if (getPosition() == SearchResultAdapter.this.getAnnouncements().size() - 1) {
                // INVISIBLE rather than GONE keeps the row's height the same as the other rows.
                this.dividerView.setVisibility(View.INVISIBLE);
            } else {
                this.dividerView.setVisibility(View.VISIBLE);
            }
            ConstraintLayout layout = this.rootLayout;
            SearchResultAdapter adapter = SearchResultAdapter.this;
            layout.setOnClickListener(view -> onAnnouncementClick(adapter, data, view));
        }
    }

    /**
     * Read by the holders for their Glide requests.
     */
    public final Context getContext() {
        return this.context;
    }

    public final ItemClickListener getClickListener() {
        return this.clickListener;
    }

    public final List<WorksItem> getWorksItems() {
        return this.worksItems;
    }

    /**
     * Called by RecyclerView before onCreateViewHolder to choose which layout to inflate.
     */
    @Override
    public int getItemViewType(int position) {
        // getItem can return null for a placeholder in a paged list. Null, and any class other
        // than works or topics, map to the announcement type.
        ISearchData dataItem = getItem(position);
        if (dataItem instanceof WorksItem) {
            return VIEW_TYPE_WORKS;
        }
        if (dataItem instanceof TopicsData) {
            return VIEW_TYPE_TOPICS;
        }
        return VIEW_TYPE_ANNOUNCEMENT;
    }

    public final List<AnnouncementDataSet> getAnnouncements() {
        return this.announcements;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A null placeholder matches none of the branches, so the holder keeps whatever it showed
        // last.
        ISearchData it = getItem(position);
        if (it instanceof WorksItem) {
            ItemViewHolder itemViewHolder = holder;
            itemViewHolder.bindWorks((WorksItem) it);
            return;
        }
        if (it instanceof TopicsData) {
            ItemViewHolder itemViewHolder2 = holder;
            itemViewHolder2.bindTopics((TopicsData) it);
            return;
        }
        if (it instanceof AnnouncementDataSet) {
            ItemViewHolder itemViewHolder3 = holder;
            itemViewHolder3.bindAnnouncement((AnnouncementDataSet) it);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflating with attachToRoot set to false applies the parent's layout params and leaves
        // it to RecyclerView to attach the view.
        if (viewType == VIEW_TYPE_WORKS) {
            View inflate = this.inflater.inflate(R.layout.viewholder_works_information_recyclerview_iteml_small, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(\n      …  false\n                )");
            return new WorksViewHolder(inflate);
        }
        if (viewType == VIEW_TYPE_TOPICS) {
            View inflate2 = this.inflater.inflate(R.layout.viewholder_topics_information_recycleview_item_small_without_star, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "inflater.inflate(\n      …  false\n                )");
            return new TopicsViewHolder(inflate2);
        }
        View inflate3 = this.inflater.inflate(R.layout.viewholder_announcements_information_recycleview_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate3, "inflater.inflate(\n      …  false\n                )");
        return new AnnouncementViewHolder(inflate3);
    }

    /**
     * Replaces any earlier listener. The argument is null-checked, so the listener cannot be
     * cleared back to null through this method.
     */
    public final void setClickListener(ItemClickListener mOnClickListener) {
        Intrinsics.checkNotNullParameter(mOnClickListener, "mOnClickListener");
        this.clickListener = mOnClickListener;
    }
}
