/*
 * Shows articles in a RecyclerView, each row with an image, a name, a description and a star
 * toggle, all from one layout. ListAdapter holds the list, matching rows by value string and
 * comparing their contents with equals. The holder sets its star and row click listeners again on
 * every bind, and each listener captures the item bound at that moment. Values become int ids
 * through parseValue. A null or non-numeric value makes both taps do nothing, and the star
 * animates only when the listener's onItemCheckChanged answers true.
 */
package app.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleHomeData;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import listener.ItemActionListener;
import app.settings.ClickGuard;
import app.settings.StarAnimator;
import views.ViewIds;

public final class TemplateThreeAdapter extends ListAdapter<ArticleHomeData.Template.ArticleData, TemplateThreeAdapter.ArticleViewHolder> {
    private final LayoutInflater inflater;
    private ItemActionListener listener;

    public TemplateThreeAdapter(Context context) {
        super(new ArticleDiffCallback());
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        ArticleHomeData.Template.ArticleData data = getCurrentList().get(position);
        holder.bind(data);
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the same layout and holder.
        View view = this.inflater.inflate(R.layout.viewholder_article_template_three, parent, false);
        return new TemplateThreeViewHolder(view);
    }

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    // The article id, or null for a null or non-numeric value.
    private static Integer parseValue(String value) {
        // Uses Kotlin's toIntOrNull, so "17" gives 17, while "x17" or "9999999999" (beyond the int
        // range) give null instead of throwing.
        return value == null ? null : StringsKt.toIntOrNull(value);
    }

    /**
     * True only for 1. bind passes the item's isCollected() through it, so 1 selects the star and
     * any other value clears it.
     */
    private final boolean isHeaderType(int viewType) {
        if (viewType == 1) {
            return true;
        }
        return false;
    }

    public abstract class ArticleViewHolder extends RecyclerView.ViewHolder {
        private final Context context;

        public ArticleViewHolder(View view) {
            super(view);
            Context viewContext = view.getContext();
            this.context = viewContext;
        }

        protected final Context getContext() {
            return this.context;
        }

        // Subclasses fill their views here.
        public void bind(ArticleHomeData.Template.ArticleData data) {
        }
    }

    public static final boolean isHeaderAt(TemplateThreeAdapter adapter, int viewType) {
        return adapter.isHeaderType(viewType);
    }

    /**
     * Read on every tap, so the listener current at click time is used, not the one present at
     * bind.
     */
    public static final ItemActionListener getListener(TemplateThreeAdapter adapter) {
        return adapter.listener;
    }

    public final class TemplateThreeViewHolder extends ArticleViewHolder {
        private final ShapeableImageView image;
        private final TextView descriptionText;
        private final TextView nameText;
        private final ImageView starThree;
        private final LottieAnimationView starThreeAnim;

        public TemplateThreeViewHolder(View view) {
            super(view);
            ShapeableImageView shapeableImageView = (ShapeableImageView) view.findViewById(ViewIds.templateThreeImage);
            this.image = shapeableImageView;
            TextView textView = (TextView) view.findViewById(ViewIds.templateThreeName);
            this.nameText = textView;
            TextView textView2 = (TextView) view.findViewById(ViewIds.templateThreeDescription);
            this.descriptionText = textView2;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.starThree);
            this.starThree = imageView;
            // No click listeners are set here, because bind installs them with the item it is
            // binding.
            this.starThreeAnim = (LottieAnimationView) view.findViewById(ViewIds.starThreeAnim);
        }

        public static final ImageView getStarThree(TemplateThreeViewHolder holder) {
            return holder.starThree;
        }

        public static final LottieAnimationView getStarThreeAnim(TemplateThreeViewHolder holder) {
            return holder.starThreeAnim;
        }

        /**
         * Receives the item captured at bind rather than looking it up by position, so the tap
         * uses that item and not whatever sits at the holder's position now.
         */
        private static final void onItemClick(TemplateThreeAdapter adapter, ArticleHomeData.Template.ArticleData data, View view) {
            ItemActionListener listener = getListener(adapter);
            Integer value = parseValue(data.getValue());
            if (listener != null && value != null) {
                // Taps on a null or non-numeric value are ignored.
                listener.onItemClick(value);
            }
        }

        @Override
        public void bind(ArticleHomeData.Template.ArticleData data) {
            Glide.with(getContext()).load(data.getImage2()).into(this.image);
            this.nameText.setText(data.getName());
            this.descriptionText.setText(data.getDescription());
            // Only the selected state is set here; the animation view is used only by StarAnimator
            // after an accepted tap.
            this.starThree.setSelected(TemplateThreeAdapter.this.isHeaderType(data.isCollected()));
            ImageView imageView = this.starThree;
            // Replaced on every bind, so a recycled holder's star acts on its newest item. The tap
            // calls onItemCheckChanged(id, current selection) and toggles the star only on a true
            // answer. For example, value "8" with an unselected star calls onItemCheckChanged(8,
            // false).
            ClickGuard.setGuardedClickListener(imageView, () -> {
                ItemActionListener itemListener = getListener(TemplateThreeAdapter.this);
                Integer value = parseValue(data.getValue());
                if (itemListener != null && value != null && itemListener.onItemCheckChanged(value, getStarThree(this).isSelected())) {
                    LottieAnimationView starThreeAnim = getStarThreeAnim(this);
                    ImageView starThree = getStarThree(this);
                    StarAnimator.toggleStar(starThreeAnim, starThree);
                }
                // The guarded listener takes a Kotlin function, hence the Unit return.
                return Unit.INSTANCE;
            });
            View view = this.itemView;
            // Also replaced on each bind, and bound to the same captured item as the star.
            view.setOnClickListener(clicked -> onItemClick(TemplateThreeAdapter.this, data, clicked));
        }
    }

    public static final class ArticleDiffCallback extends DiffUtil.ItemCallback<ArticleHomeData.Template.ArticleData> {
        @Override
        public boolean areItemsTheSame(ArticleHomeData.Template.ArticleData oldItem, ArticleHomeData.Template.ArticleData newItem) {
            // Two items are the same row when their value strings are equal, and two nulls count
            // as equal. Contents are compared with equals.
            return Intrinsics.areEqual(oldItem.getValue(), newItem.getValue());
        }

        @Override
        public boolean areContentsTheSame(ArticleHomeData.Template.ArticleData oldItem, ArticleHomeData.Template.ArticleData newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
