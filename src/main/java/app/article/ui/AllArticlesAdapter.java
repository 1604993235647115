/*
 * Shows a paged list of article cards, each with a cover image, type, title and a star for the
 * collected state, and reports card and star taps to one listener. The paging base class supplies
 * items through getItem, the diff callback decides which rows changed between lists, and each view
 * holder copies its item into its views in bind. Both tap handlers look the item up again by the
 * holder's position at click time, so they act on what the row holds then, not on the item bound
 * earlier. Taps made before setListener is called do nothing.
 */
package app.article.ui;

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

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import androidx.paging.PagedListAdapter;
import app.settings.ClickGuard;
import app.settings.StarAnimator;
import kotlin.jvm.functions.Function0;

public final class AllArticlesAdapter extends PagedListAdapter<AllArticlesResponse.AllArticles.Data,
        AllArticlesAdapter.AllArticlesViewHolder> {

    /**
     * Shared by every instance of the adapter; the private constructor makes this the only
     * instance.
     */
    public static final AllArticlesDiffCallback diffCallback = new AllArticlesDiffCallback();
    private final LayoutInflater inflater;

    public static final class AllArticlesDiffCallback extends DiffUtil.ItemCallback<AllArticlesResponse.AllArticles.Data> {

        private AllArticlesDiffCallback() {
        }

        @Override
        public boolean areItemsTheSame(
                @NonNull AllArticlesResponse.AllArticles.Data oldItem,
                @NonNull AllArticlesResponse.AllArticles.Data newItem
        ) {
            // Rows are matched by id alone, so an item whose title or star changed keeps its row
            // and is then checked by areContentsTheSame.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(
                @NonNull AllArticlesResponse.AllArticles.Data oldItem,
                @NonNull AllArticlesResponse.AllArticles.Data newItem
        ) {
            // A row is rebound only when this returns false, so the view stays correct only if
            // equals covers every field that bind reads.
            return oldItem.equals(newItem);
        }
    }

    public AllArticlesAdapter(@NonNull Context context) {
        super(diffCallback);
        // The inflater is taken once from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    public interface OnAllArticlesListener {
        void onArticleClicked(int id);
        boolean onStarToggled(int id, boolean isCollected);
    }

    private OnAllArticlesListener listener;

    public final void setListener(OnAllArticlesListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AllArticlesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params apply.
        View view = inflater.inflate(R.layout.viewholder_author_articles, parent, false);
        return new AllArticlesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllArticlesViewHolder holder, int position) {
        AllArticlesResponse.AllArticles.Data data = getItem(position);
        // getItem returns null for a placeholder whose page has not loaded yet, and the row then
        // keeps whatever it last showed.
        if (data == null) return;
        holder.bind(data);
    }

    public final class AllArticlesViewHolder extends RecyclerView.ViewHolder {

        private final CardView cardView;
        private final ImageView coverImage;
        private final TextView typeView, titleView;
        private final ImageView starView;
        private final LottieAnimationView starAnimView;
        private final Context context;
        /**
         * Star state of the bound row: set from isCollected() in bind, passed to the listener as
         * the state before a tap, and flipped only after the listener accepts; the item itself is
         * never updated, so the next bind resets it from the data.
         */
        private boolean collected;

        public AllArticlesViewHolder(@NonNull View view) {
            super(view);
            context = view.getContext();
            cardView = view.findViewById(R.id.cardView);
            coverImage = view.findViewById(R.id.articleCoverImageView);
            typeView = view.findViewById(R.id.typeView);
            titleView = view.findViewById(R.id.articleTitleView);
            starView = view.findViewById(R.id.articleStarView);
            starAnimView = view.findViewById(R.id.articleStarAnimView);

            ClickGuard.setGuardedClickListener(starView, new Function0<kotlin.Unit>() {
                public final void toggleStar() {
                    // NO_POSITION means the holder is being removed or its position awaits an
                    // adapter update, so the tap is dropped.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    AllArticlesResponse.AllArticles.Data data = getItem(position);
                    if (data == null) return;
                    boolean toggle = false;
                    // With no listener, toggle stays false and nothing changes. Example: a row
                    // bound with isCollected() == 1 sends (id, true); if the listener returns
                    // true, the star animates and collected becomes false.
                    if (listener != null) toggle = listener.onStarToggled(data.getId(), collected);
                    // The state only flips when the listener accepted the change
                    if (!toggle) return;
                    StarAnimator.toggleStar(
                            AllArticlesViewHolder.this.starAnimView,
                            AllArticlesViewHolder.this.starView
                    );
                    collected = !collected;
                }

                @Override
                public kotlin.Unit invoke() {
                    toggleStar();
                    return kotlin.Unit.INSTANCE;
                }
            });
            AllArticlesViewHolder viewHolder = this;
            // The card tap uses the same position and null checks as the star tap, then hands on
            // only the id.
            cardView.setOnClickListener(_view -> {
                int position = viewHolder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                AllArticlesResponse.AllArticles.Data data = getItem(position);
                if (data == null) return;
                if (listener != null) listener.onArticleClicked(data.getId());
            });
        }

        public void bind(@NonNull AllArticlesResponse.AllArticles.Data data) {
            Glide.with(context).load(data.getImage2()).into(coverImage);
            typeView.setText(data.getTypeName());
            titleView.setText(data.getTitle());
            // Only the value 1 counts as collected; 0 or any other number leaves the star
            // unselected.
            boolean isCollectedInt = data.isCollected() == 1;
            collected = isCollectedInt;
            starView.setSelected(isCollectedInt);
        }
    }
}
