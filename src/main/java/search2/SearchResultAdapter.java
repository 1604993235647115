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

import recycler.RecordListAdapter;
import mc.m_2;

/**
 * A mixed list of works, topics and announcements. Each has its own view type and holder, and
 * items come from getItem(position).
 */
public final class SearchResultAdapter extends RecordListAdapter<ISearchData, SearchResultAdapter.ItemViewHolder> {
    /**
     * The values 0, 1 and 2 are assigned in the static block. getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    private static final int VIEW_TYPE_ANNOUNCEMENT;
    private static final int VIEW_TYPE_TOPICS;
    private static final int VIEW_TYPE_WORKS;
    /**
     * This list only decides which announcement row hides its divider; it is separate from the
     * items shown.
     */
    private final List<AnnouncementDataSet> announcements;
    private final Context context;
    private ItemClickListener clickListener;
    private final LayoutInflater inflater;
    /**
     * Star clicks on topic rows update the entry here at the same binding position.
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

        public Companion(mc.g_2 marker) {
            this();
        }
    }

    /**
     * Items of different classes are never equal or the same item, so a class change at a position
     * becomes a remove plus an insert.
     */
    public static final class ItemDiffCallback extends DiffUtil.ItemCallback<ISearchData> {
        @Override
        public boolean areContentsTheSame(ISearchData oldItem, ISearchData newItem) {
            m_2.f(oldItem, "oldItem");
            m_2.f(newItem, "newItem");
            if ((oldItem instanceof WorksItem) && (newItem instanceof WorksItem)) {
                return m_2.a((WorksItem) oldItem, (WorksItem) newItem);
            }
            if ((oldItem instanceof TopicsData) && (newItem instanceof TopicsData)) {
                return m_2.a((TopicsData) oldItem, (TopicsData) newItem);
            }
            if ((oldItem instanceof AnnouncementDataSet) && (newItem instanceof AnnouncementDataSet)) {
                return m_2.a((AnnouncementDataSet) oldItem, (AnnouncementDataSet) newItem);
            }
            return false;
        }

        @Override
        public boolean areItemsTheSame(ISearchData oldItem, ISearchData newItem) {
            m_2.f(oldItem, "oldItem");
            m_2.f(newItem, "newItem");
            // Works and topics are identified by worksId, announcements by id. A works item and a
            // topic with the same worksId are still different items.
            if ((oldItem instanceof WorksItem) && (newItem instanceof WorksItem)) {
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
        VIEW_TYPE_WORKS = 0;
        VIEW_TYPE_TOPICS = 1;
        VIEW_TYPE_ANNOUNCEMENT = 2;
    }

    /**
     * One inflater is built from the given context and reused for every row.
     */
    public SearchResultAdapter(Context context) {
        super(new ItemDiffCallback());
        m_2.f(context, "context");
        this.context = context;
        LayoutInflater from = LayoutInflater.from(context);
        m_2.e(from, "from(context)");
        this.inflater = from;
        this.worksItems = new ArrayList();
        new ArrayList();
        this.announcements = new ArrayList();
    }

    /**
     * Reports the announcement id. Nothing happens if no listener is set.
     */
    private static final void onAnnouncementClick(SearchResultAdapter searchResultAdapter, AnnouncementDataSet announcementDataSet, View view) {
        m_2.f(searchResultAdapter, "this$0");
        m_2.f(announcementDataSet, "$data");
        ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
        if (itemClickListener != null) {
            itemClickListener.onAnnouncementClick(announcementDataSet.getId());
        }
    }

    private static final void onTopicsClick(SearchResultAdapter searchResultAdapter, TopicsData topicsData, View view) {
        m_2.f(searchResultAdapter, "this$0");
        m_2.f(topicsData, "$data");
        ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
        if (itemClickListener != null) {
            itemClickListener.onTopicsClick(topicsData.getWorksId());
        }
    }

    /**
     * The star flips from its current selected state. Unselected plays the gold bounce and becomes
     * selected; selected plays the gray fade and becomes unselected.
     */
    private static final void onTopicsCollectClick(TopicsViewHolder topicsViewHolder, SearchResultAdapter searchResultAdapter, TopicsData topicsData, View view) {
        m_2.f(topicsViewHolder, "this$0");
        m_2.f(searchResultAdapter, "this$1");
        m_2.f(topicsData, "$data");
        if (!topicsViewHolder.starView.isSelected()) {
            LottieAnimationView anim = topicsViewHolder.starAnimation;
            m_2.e(anim, "anim");
            ImageView starImage = topicsViewHolder.starView;
            m_2.e(starImage, "imgStar");
            showStarSwap(searchResultAdapter, anim, starImage);
            LottieAnimationView anim2 = topicsViewHolder.starAnimation;
            m_2.e(anim2, "anim");
            showStarGold(searchResultAdapter, anim2);
            topicsViewHolder.starView.setSelected(true);
            // The worksItems entry at this holder's binding position takes the new state. When the
            // lookup yields null, nothing is updated.
            WorksItem item = bc.m_2.G(searchResultAdapter.getWorksItems(), topicsViewHolder.getBindingAdapterPosition());
            if (item != null) {
                item.setCollectionState(true);
            }
        } else {
            LottieAnimationView anim = topicsViewHolder.starAnimation;
            m_2.e(anim, "anim");
            ImageView starImage = topicsViewHolder.starView;
            m_2.e(starImage, "imgStar");
            showStarSwap(searchResultAdapter, anim, starImage);
            LottieAnimationView anim2 = topicsViewHolder.starAnimation;
            m_2.e(anim2, "anim");
            showStarGray(searchResultAdapter, anim2);
            topicsViewHolder.starView.setSelected(false);
            WorksItem item = bc.m_2.G(searchResultAdapter.getWorksItems(), topicsViewHolder.getBindingAdapterPosition());
            if (item != null) {
                item.setCollectionState(false);
            }
        }
        // The listener runs after the star has changed, so isSelected() here already reflects the
        // new state.
        ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
        if (itemClickListener != null) {
            itemClickListener.onTopicsCollectChanged(topicsData.getWorksId(), !topicsViewHolder.starView.isSelected());
        }
    }

    /**
     * Makes the animation view visible and loads the gold bounce asset; that asset name must exist
     * in the app's assets.
     */
    private final void bounceStarGold(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setVisibility(0);
        lottieAnimationView.setAnimation("ccc24-stargold-bounce.json");
        lottieAnimationView.n();
    }

    /**
     * Same as the gold case, but with the gray fade asset.
     */
    private final void fadeStarGray(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setVisibility(0);
        lottieAnimationView.setAnimation("ccc24-stargray-fade.json");
        lottieAnimationView.n();
    }

    private static final void onWorksClick(SearchResultAdapter searchResultAdapter, WorksItem worksItem, View view) {
        m_2.f(searchResultAdapter, "this$0");
        m_2.f(worksItem, "$data");
        ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
        if (itemClickListener != null) {
            itemClickListener.onWorksClick(worksItem.getWorksId());
        }
    }

    /**
     * The static star is hidden while the animation runs and shown again afterwards. Cancel
     * restores the same state as end, so an interrupted animation does not leave the star hidden.
     * Visibility 4 is INVISIBLE, which keeps the layout space so the row does not shift.
     */
    private final void playAnimationThenSwap(final LottieAnimationView lottieAnimationView, final ImageView imageView) {
        lottieAnimationView.d(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                m_2.f(animation, "animation");
                lottieAnimationView.setVisibility(4);
                imageView.setVisibility(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                m_2.f(animation, "animation");
                lottieAnimationView.setVisibility(4);
                imageView.setVisibility(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                m_2.f(animation, "animation");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                m_2.f(animation, "animation");
                imageView.setVisibility(4);
            }
        });
    }

    /**
     * Static bridges that let the holders' click handlers reach the adapter's private animation
     * helpers.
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
     * Base holder whose bind methods do nothing. A holder only renders the type it overrides, and
     * a mismatched type binds nothing.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
            m_2.f(SearchResultAdapter.this, "this$0");
            m_2.f(view, "view");
        }

        public void bindAnnouncement(AnnouncementDataSet dataSet) {
            m_2.f(dataSet, "dataSet");
        }

        public void bindTopics(TopicsData topicsData) {
            m_2.f(topicsData, "data");
        }

        public void bindWorks(WorksItem worksItem) {
            m_2.f(worksItem, "data");
        }
    }

    public final class WorksViewHolder extends ItemViewHolder {
        private final CardView cardView;
        private final TextView introView;
        private final TextView nameView;
        private final ImageView starView;
        private final LottieAnimationView starAnimation;
        private final ImageView imageView;

        public WorksViewHolder(View view) {
            super(view);
            m_2.f(SearchResultAdapter.this, "this$0");
            m_2.f(view, "view");
            this.cardView = (CardView) view.findViewById(R.id.worksCardView);
            this.imageView = (ImageView) view.findViewById(R.id.worksImageView);
            this.nameView = (TextView) view.findViewById(R.id.worksNameTextView);
            this.introView = (TextView) view.findViewById(R.id.worksIntroductionTextView);
            this.starView = (ImageView) view.findViewById(R.id.collectionStateImageView);
            this.starAnimation = (LottieAnimationView) view.findViewById(R.id.collectionStateLottieAnimationView);
        }

        /**
         * The listener is told first and gets the collect state before the toggle. The item and
         * the star are then flipped together.
         */
        private static final void onWorksCollectClick(SearchResultAdapter searchResultAdapter, WorksItem worksItem, WorksViewHolder worksViewHolder, View view) {
            m_2.f(searchResultAdapter, "this$0");
            m_2.f(worksItem, "$data");
            m_2.f(worksViewHolder, "this$1");
            ItemClickListener itemClickListener = searchResultAdapter.getClickListener();
            if (itemClickListener != null) {
                itemClickListener.onWorksCollectChanged(worksItem.getWorksId(), worksItem.getCollectionState());
            }
            // The star's selected state, not the item, decides which way to flip.
            if (!worksViewHolder.starView.isSelected()) {
                LottieAnimationView anim = worksViewHolder.starAnimation;
                m_2.e(anim, "anim");
                ImageView starImage = worksViewHolder.starView;
                m_2.e(starImage, "imgStar");
                showStarSwap(searchResultAdapter, anim, starImage);
                LottieAnimationView anim2 = worksViewHolder.starAnimation;
                m_2.e(anim2, "anim");
                showStarGold(searchResultAdapter, anim2);
                worksViewHolder.starView.setSelected(true);
                worksItem.setCollectionState(true);
            } else {
                LottieAnimationView anim = worksViewHolder.starAnimation;
                m_2.e(anim, "anim");
                ImageView starImage = worksViewHolder.starView;
                m_2.e(starImage, "imgStar");
                showStarSwap(searchResultAdapter, anim, starImage);
                LottieAnimationView anim2 = worksViewHolder.starAnimation;
                m_2.e(anim2, "anim");
                showStarGray(searchResultAdapter, anim2);
                worksViewHolder.starView.setSelected(false);
                worksItem.setCollectionState(false);
            }
        }

        @Override
        public void bindWorks(WorksItem data) {
            m_2.f(data, "data");
            com.bumptech.glide.b_2.t(SearchResultAdapter.this.getContext()).v(data.getImgUrl()).s0(this.imageView);
            this.nameView.setText(data.getWorkName());
            this.introView.setText(data.getIntroduction());
            this.starView.setSelected(data.getCollectionState());
            ImageView starClick = this.starView;
            SearchResultAdapter adapter = SearchResultAdapter.this;
            WorksViewHolder holder = this;
            starClick.setOnClickListener(view -> onWorksCollectClick(adapter, data, holder, view));
            CardView cardLayout = this.cardView;
            SearchResultAdapter adapter1 = SearchResultAdapter.this;
            cardLayout.setOnClickListener(view -> onWorksClick(adapter1, data, view));
        }
    }

    public final class TopicsViewHolder extends ItemViewHolder {
        private final CardView cardView;
        private final TextView introView;
        private final TextView nameView;
        private final ImageView starView;
        private final LottieAnimationView starAnimation;
        private final ImageView imageView;

        public TopicsViewHolder(View view) {
            super(view);
            m_2.f(SearchResultAdapter.this, "this$0");
            m_2.f(view, "view");
            this.cardView = (CardView) view.findViewById(R.id.cardViewTopicItem);
            this.imageView = (ImageView) view.findViewById(R.id.imgTopicItem);
            this.nameView = (TextView) view.findViewById(R.id.tvNameTopicItem);
            this.introView = (TextView) view.findViewById(R.id.tvIntroTopicItem);
            this.starView = (ImageView) view.findViewById(R.id.imgCollectionStarTopicItem);
            this.starAnimation = (LottieAnimationView) view.findViewById(R.id.animationCollectionStarTopicItem);
        }

        @Override
        public void bindTopics(TopicsData data) {
            m_2.f(data, "data");
            com.bumptech.glide.b_2.t(SearchResultAdapter.this.getContext()).v(data.getImgUrl()).s0(this.imageView);
            this.nameView.setText(data.getWorkName());
            this.introView.setText(data.getIntroduction());
            this.starView.setSelected(data.getCollectionState());
            ImageView starClick = this.starView;
            SearchResultAdapter adapter = SearchResultAdapter.this;
            TopicsViewHolder holder = this;
            starClick.setOnClickListener(view -> onTopicsCollectClick(holder, adapter, data, view));
            CardView cardLayout = this.cardView;
            SearchResultAdapter adapter1 = SearchResultAdapter.this;
            cardLayout.setOnClickListener(view -> onTopicsClick(adapter1, data, view));
        }
    }

    public final class AnnouncementViewHolder extends ItemViewHolder {
        private final TextView contentView;
        private final View dividerView;
        private final ConstraintLayout rootLayout;
        private final TextView titleView;
        private final TextView typeView;

        public AnnouncementViewHolder(View view) {
            super(view);
            m_2.f(SearchResultAdapter.this, "this$0");
            m_2.f(view, "view");
            this.rootLayout = (ConstraintLayout) view.findViewById(R.id.vgAnnouncementItem);
            this.typeView = (TextView) view.findViewById(R.id.tvTypeAnnouncementItem);
            this.titleView = (TextView) view.findViewById(R.id.tvTitleAnnouncementItem);
            this.contentView = (TextView) view.findViewById(R.id.tvContentsAnnouncementItem);
            this.dividerView = view.findViewById(R.id.divAnnouncementItem);
        }

        @Override
        public void bindAnnouncement(AnnouncementDataSet data) {
            m_2.f(data, "data");
            this.titleView.setText(data.getTitle());
            this.contentView.setText(data.getDescription());
            this.typeView.setText(data.getType().getName());
            // With 3 entries in getAnnouncements(), the row at position 2 hides its divider.
            // INVISIBLE keeps the row height unchanged.
            if (getPosition() == SearchResultAdapter.this.getAnnouncements().size() - 1) {
                this.dividerView.setVisibility(4);
            } else {
                this.dividerView.setVisibility(0);
            }
            ConstraintLayout layout = this.rootLayout;
            SearchResultAdapter adapter = SearchResultAdapter.this;
            layout.setOnClickListener(view -> onAnnouncementClick(adapter, data, view));
        }
    }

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
     * Anything that is neither a works item nor a topic is treated as an announcement.
     */
    @Override
    public int getItemViewType(int position) {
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

    /**
     * The holder is called through the base type, so it only renders when its class matches the
     * view type of this position.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        m_2.f(holder, "holder");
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

    /**
     * Unknown view types fall back to the announcement layout, matching the fallback in
     * getItemViewType.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        m_2.f(parent, "parent");
        if (viewType == VIEW_TYPE_WORKS) {
            View inflate = this.inflater.inflate(R.layout.viewholder_works_information_recyclerview_iteml_small, parent, false);
            m_2.e(inflate, "inflater.inflate(\n      …  false\n                )");
            return new WorksViewHolder(inflate);
        }
        if (viewType == VIEW_TYPE_TOPICS) {
            View inflate2 = this.inflater.inflate(R.layout.viewholder_topics_information_recycleview_item_small_without_star, parent, false);
            m_2.e(inflate2, "inflater.inflate(\n      …  false\n                )");
            return new TopicsViewHolder(inflate2);
        }
        View inflate3 = this.inflater.inflate(R.layout.viewholder_announcements_information_recycleview_item, parent, false);
        m_2.e(inflate3, "inflater.inflate(\n      …  false\n                )");
        return new AnnouncementViewHolder(inflate3);
    }

    /**
     * This replaces any earlier listener. Clicks that arrive before one is set are ignored.
     */
    public final void setClickListener(ItemClickListener mOnClickListener) {
        m_2.f(mOnClickListener, "mOnClickListener");
        this.clickListener = mOnClickListener;
    }
}
