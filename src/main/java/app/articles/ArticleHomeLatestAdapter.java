/*
 * Shows the latest articles as a diffed list: ArticleDiffCallback matches rows by id,
 * onCreateViewHolder inflates a LatestViewHolder, and bind fills the cover, title, star and type
 * from each item. Row taps and star taps read the item at the holder's current adapter position
 * and pass its id to the listener. The listener must be set with setListener, or taps do nothing.
 * The star animates only when the listener's onItemCheckChanged returns true. updateCollectedState
 * writes a collected value into the matching item and rebinds that row.
 */
package app.articles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleHomeData;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.settings.ClickGuard;
import app.settings.StarAnimator;

import listener.ItemActionListener;

import ui.ids.ViewIds;

public final class ArticleHomeLatestAdapter extends ListAdapter<ArticleHomeData.ArticleHomeLatestData, ArticleHomeLatestAdapter.LatestViewHolder> {
    /**
     * Single shared diff rule for every instance: rows are the same item when their ids match, and
     * unchanged when the data objects are equal.
     */
    public static final ArticleDiffCallback DIFF_CALLBACK = new ArticleDiffCallback();
    private ItemActionListener listener;

    /**
     * Static accessor through which the view holder and onItemClick read the listener, so they see
     * whatever setListener stored most recently.
     */
    public static final ItemActionListener getListener(ArticleHomeLatestAdapter $this) {
        return $this.listener;
    }

    public ArticleHomeLatestAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public void onBindViewHolder(LatestViewHolder holder, int position) {
        // Null items are skipped rather than bound, leaving that holder showing whatever it held
        // before.
        ArticleHomeData.ArticleHomeLatestData item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public LatestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_article_home_latest, parent, false);
        return new LatestViewHolder(view);
    }

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first item in the current list whose id equals articleId and mutates it in place.
     * The list object is unchanged, so DiffUtil sees no change; notifyItemChanged forces the
     * rebind. Example: ids [3, 7, 9] and articleId 7 give index 1, whose star is then selected
     * only if collected is 1. No match means no change.
     */
    public final void updateCollectedState(int articleId, int collected) {
        List<ArticleHomeData.ArticleHomeLatestData> list = this.getCurrentList();
        Iterator<ArticleHomeData.ArticleHomeLatestData> iterator = list.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                Integer id = ((ArticleHomeData.ArticleHomeLatestData) found).getId();
                // Items with a null id never match; the Integer is unboxed, so the comparison is
                // numeric.
                if (id == null || id != articleId) {
                    continue;
                }
                break;
            }

            // Reached only when the iterator is exhausted without a match.
            found = null;
            break;
        }

        ArticleHomeData.ArticleHomeLatestData data = (ArticleHomeData.ArticleHomeLatestData) found;
        if (data != null) {
            data.setCollected(collected);
            this.notifyItemChanged(list.indexOf(data));
        }

    }

    /**
     * getOrNull returns null for an out-of-range position, including -1 from a holder no longer
     * bound, so such taps are dropped instead of throwing.
     */
    private static final void onItemClick(ArticleHomeLatestAdapter this$0, LatestViewHolder this$1, View it) {
        ItemActionListener listener = getListener(this$0);
        if (listener != null) {
            ArticleHomeData.ArticleHomeLatestData data = (ArticleHomeData.ArticleHomeLatestData) CollectionsKt.getOrNull(this$0.getCurrentList(), this$1.getBindingAdapterPosition());
            Integer id;
            if (data == null) {
                id = null;
            } else {
                id = data.getId();
            }

            // Items without an id are never reported to the listener.
            if (id == null) {
                return;
            }

            listener.onItemClick(id);
        }

    }

    public static final class ArticleDiffCallback extends DiffUtil.ItemCallback<ArticleHomeData.ArticleHomeLatestData> {
        private ArticleDiffCallback() {
        }

        @Override
        public boolean areItemsTheSame(ArticleHomeData.ArticleHomeLatestData oldItem, ArticleHomeData.ArticleHomeLatestData newItem) {
            // areEqual tolerates nulls, so two items that both lack an id count as the same item.
            return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(ArticleHomeData.ArticleHomeLatestData oldItem, ArticleHomeData.ArticleHomeLatestData newItem) {
            // Relies on the data model's equals; items mutated in place by updateCollectedState
            // compare equal to themselves.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        public ArticleDiffCallback(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Inner, not static, so click handlers can reach the adapter's listener and current list.
     */
    public final class LatestViewHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView coverImage;
        private final TextView titleText;
        private final ImageView starView;
        private final LottieAnimationView starAnimView;
        private final MaterialTextView typeText;

        public LatestViewHolder(View view) {
            super(view);
            this.coverImage = (ShapeableImageView) view.findViewById(ViewIds.cover);
            this.titleText = (TextView) view.findViewById(ViewIds.title);
            this.starView = (ImageView) view.findViewById(ViewIds.star);
            this.starAnimView = (LottieAnimationView) view.findViewById(ViewIds.starAnim);
            this.typeText = (MaterialTextView) view.findViewById(ViewIds.type);

            // Star taps go through ClickGuard's wrapper rather than a plain click listener.
            ClickGuard.setGuardedClickListener(starView, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return onStarClick();
                }

                private Unit onStarClick() {
                    ItemActionListener listener = ArticleHomeLatestAdapter.getListener(ArticleHomeLatestAdapter.this);
                    boolean animate = false;
                    if (listener != null) {
                        List currentList = ArticleHomeLatestAdapter.this.getCurrentList();
                        ArticleHomeData.ArticleHomeLatestData data = (ArticleHomeData.ArticleHomeLatestData) CollectionsKt.getOrNull(currentList, getBindingAdapterPosition());
                        Integer id;
                        if (data == null) {
                            id = null;
                        } else {
                            id = data.getId();
                        }

                        if (id == null) {
                            return Unit.INSTANCE;
                        }

                        // The star's selected state is read before any toggle, so the listener
                        // receives the state shown at the moment of the tap. Its boolean result
                        // alone decides whether the star toggles.
                        animate = listener.onItemCheckChanged(id, getStarView().isSelected());
                    }

                    if (animate) {
                        LottieAnimationView starAnim = LatestViewHolder.this.getStarAnimView();
                        ImageView star = LatestViewHolder.this.getStarView();
                        // Runs only after the listener returned true; with no listener, animate
                        // stays false and the star is left as it is.
                        StarAnimator.toggleStar(starAnim, star);
                    }

                    return Unit.INSTANCE;
                }
            });
            // A tap anywhere on the row reports the item id through onItemClick.
            itemView.setOnClickListener((v) -> {
                onItemClick(ArticleHomeLatestAdapter.this, this, v);
            });
        }

        public final ImageView getStarView() {
            return this.starView;
        }

        public final LottieAnimationView getStarAnimView() {
            return this.starAnimView;
        }

        /**
         * Only the exact value 1 counts as collected; null, 0 or any other number shows an
         * unselected star.
         */
        private final boolean isCollected(Integer collected) {
            return collected != null && collected == 1;
        }

        public final void bind(ArticleHomeData.ArticleHomeLatestData data) {
            // A load is started on every bind, so a recycled row gets the new item's cover.
            com.bumptech.glide.Glide.with(this.coverImage.getContext()).load(data.getImage2()).into(this.coverImage);
            this.titleText.setText(data.getTitle());
            this.starView.setSelected(this.isCollected(data.isCollected()));
            TextView typeView = this.typeText;
            ArticleHomeData.ArticleHomeLatestData.ArticleType mainType = data.getMainType();
            CharSequence text;
            // Rows without a type get empty text, so a recycled view does not keep the previous
            // row's label.
            if (mainType == null) {
                text = "";
            } else {
                text = this.typeText.getResources().getString(mainType.getTitleId());
                if (text == null) {
                    text = "";
                }
            }

            typeView.setText(text);
        }
    }
}
