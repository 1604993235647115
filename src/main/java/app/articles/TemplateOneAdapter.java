/*
 * Shows a list of articles in a RecyclerView, each row with an image, a name, a description and a
 * star toggle. ListAdapter holds the list, and its diff callback matches rows by their value
 * string and compares their contents with equals. Every row uses one layout and one holder type.
 * Each holder wires its star and row clicks once, when it is created. At click time it looks up
 * its current item by adapter position, parses the value as an int id and passes the id to the
 * listener set through setListener. The star animates only when that listener's onItemCheckChanged
 * answers true.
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

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import listener.ItemActionListener;
import app.settings.ClickGuard;
import app.settings.StarAnimator;
import views.ViewIds;

public final class TemplateOneAdapter extends ListAdapter<ArticleHomeData.Template.ArticleData, TemplateOneAdapter.ArticleViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Null until setListener is called, and while it is null both star and row clicks do nothing.
     */
    private ItemActionListener listener;

    public TemplateOneAdapter(Context context) {
        // Rows count as the same when their value strings are equal, and they are redrawn only
        // when the whole item differs by equals.
        super(new ArticleDiffCallback());
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        // Reads from the list ListAdapter currently shows, so position refers to the last
        // submitted list.
        ArticleHomeData.Template.ArticleData data = getCurrentList().get(position);
        holder.bind(data);
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row inflates the same layout and gets a
        // TemplateOneViewHolder, which RecyclerView attaches itself (attachToRoot is false).
        View view = this.inflater.inflate(R.layout.viewholder_article_template_one_header, parent, false);
        return new TemplateOneViewHolder(view);
    }

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * True only for 1. bind uses it to turn the item's int isCollected() into the star's selected
     * state, so 1 shows a selected star and any other value an unselected one.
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
            // Kept from the item view so bind can hand it to Glide.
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

    public static final boolean isHeaderAt(TemplateOneAdapter adapter, int viewType) {
        return adapter.isHeaderType(viewType);
    }

    /**
     * Read at click time rather than at bind, so a listener set after the rows appear is still
     * used.
     */
    public static final ItemActionListener getListener(TemplateOneAdapter adapter) {
        return adapter.listener;
    }

    public static final class ArticleDiffCallback extends DiffUtil.ItemCallback<ArticleHomeData.Template.ArticleData> {
        @Override
        public boolean areItemsTheSame(ArticleHomeData.Template.ArticleData oldItem, ArticleHomeData.Template.ArticleData newItem) {
            // Two items are the same row when their value strings are equal, and two nulls count
            // as equal.
            return Intrinsics.areEqual(oldItem.getValue(), newItem.getValue());
        }

        @Override
        public boolean areContentsTheSame(ArticleHomeData.Template.ArticleData oldItem, ArticleHomeData.Template.ArticleData newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }

    public final class TemplateOneViewHolder extends ArticleViewHolder {
        private final ShapeableImageView image;
        private final TextView descriptionText;
        private final TextView nameText;
        private final ImageView starOne;
        private final LottieAnimationView starOneAnim;

        public TemplateOneViewHolder(View view) {
            super(view);
            ShapeableImageView shapeableImageView = (ShapeableImageView) view.findViewById(ViewIds.templateOneImage);
            this.image = shapeableImageView;
            TextView textView = (TextView) view.findViewById(ViewIds.templateOneName);
            this.nameText = textView;
            TextView textView2 = (TextView) view.findViewById(ViewIds.templateOneDescription);
            this.descriptionText = textView2;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.starOne);
            this.starOne = imageView;
            this.starOneAnim = (LottieAnimationView) view.findViewById(ViewIds.starOneAnim);
            ImageView starOne2 = this.starOne;
            // Wired once per holder, so the item is looked up when the star is tapped rather than
            // captured from bind.
            ClickGuard.setGuardedClickListener(starOne2, () -> {
                boolean toggleStar;
                ItemActionListener itemListener = getListener(TemplateOneAdapter.this);
                if (itemListener != null) {
                    List<ArticleHomeData.Template.ArticleData> list = TemplateOneAdapter.this.getCurrentList();
                    // getOrNull gives null for NO_POSITION (-1) or any index past the list's end,
                    // and the tap is then dropped.
                    ArticleHomeData.Template.ArticleData articleData = CollectionsKt.getOrNull(list, getBindingAdapterPosition());
                    Integer id = null;
                    if (articleData != null) {
                        String value = articleData.getValue();
                        if (value != null) {
                            id = Integer.parseInt(value);
                        }
                    }
                    if (id == null) {
                        return Unit.INSTANCE;
                    }
                    // The listener gets the id and the star's state before the tap, and its answer
                    // decides whether the star toggles. For example, value "42" with a selected
                    // star calls onItemCheckChanged(42, true).
                    toggleStar = itemListener.onItemCheckChanged(id, getStarOne(this).isSelected());
                } else {
                    toggleStar = false;
                }
                if (toggleStar) {
                    LottieAnimationView starOneAnim = getStarOneAnim(this);
                    ImageView starOne = getStarOne(this);
                    StarAnimator.toggleStar(starOneAnim, starOne);
                }
                // The guarded listener takes a Kotlin function, so the lambda must return Unit.
                return Unit.INSTANCE;
            });
            TemplateOneViewHolder holder = this;
            this.itemView.setOnClickListener(clicked -> onItemClick(TemplateOneAdapter.this, holder, clicked));
        }

        private static final void onItemClick(TemplateOneAdapter adapter, TemplateOneViewHolder holder, View view) {
            ItemActionListener listener = getListener(adapter);
            if (listener != null) {
                List<ArticleHomeData.Template.ArticleData> currentList = adapter.getCurrentList();
                // Same lookup as the star tap: the item comes from the current list at the
                // holder's position, and nothing happens when the position is gone or the value is
                // null.
                ArticleHomeData.Template.ArticleData data = CollectionsKt.getOrNull(currentList, holder.getBindingAdapterPosition());
                Integer id = null;
                if (data != null) {
                    String value = data.getValue();
                    if (value != null) {
                        id = Integer.parseInt(value);
                    }
                }
                if (id == null) {
                    return;
                }
                listener.onItemClick(id);
            }
        }

        public static final ImageView getStarOne(TemplateOneViewHolder holder) {
            return holder.starOne;
        }

        public static final LottieAnimationView getStarOneAnim(TemplateOneViewHolder holder) {
            return holder.starOneAnim;
        }

        @Override
        public void bind(ArticleHomeData.Template.ArticleData data) {
            Glide.with(getContext()).load(data.getImage2()).into(this.image);
            this.nameText.setText(data.getName());
            this.descriptionText.setText(data.getDescription());
            // Only the selected state is set here; the animation view is used only by StarAnimator
            // after an accepted star tap.
            this.starOne.setSelected(TemplateOneAdapter.this.isHeaderType(data.isCollected()));
        }
    }
}
