/*
 * Shows a paged list of recent articles, each with a cover, date, authors, title and a star for
 * the collected state, and reports card and star taps to one listener. The paging base supplies
 * items through getItem, the nested diff callback matches them by id, and each view holder fills
 * its views in bind. The singleLine flag is set at construction and read as each holder is
 * created, so it applies to every title. Both tap handlers look the item up by the holder's
 * position at click time.
 */
package app.article.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.NewArticle;

import androidx.paging.PagedListAdapter;
import app.settings.ClickGuard;
import app.settings.StarAnimator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class NewArticleAdapter extends PagedListAdapter<NewArticle, NewArticleAdapter.NewArticleViewHolder> {

    public static final NewArticleDiffCallback diffCallback = new NewArticleDiffCallback();
    private boolean singleLine = false;

    public static final class NewArticleDiffCallback extends DiffUtil.ItemCallback<NewArticle> {

        private NewArticleDiffCallback() {
        }

        @Override
        public boolean areItemsTheSame(@NonNull NewArticle oldItem, @NonNull NewArticle newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull NewArticle oldItem, @NonNull NewArticle newItem) {
            return oldItem.equals(newItem);
        }
    }

    public NewArticleAdapter() {
        // By default, titles may wrap over several lines.
        this(false);
    }

    public NewArticleAdapter(boolean singleLine) {
        super(diffCallback);
        this.singleLine = singleLine;
    }

    @Override
    public void onBindViewHolder(@NonNull NewArticleViewHolder holder, int position) {
        // A null item is an unloaded placeholder, and the row keeps its previous content.
        NewArticle newArticle = getItem(position);
        if (newArticle == null) return;
        holder.bind(newArticle);
    }

    @NonNull
    @Override
    public NewArticleAdapter.NewArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_article_topic_and_column_latest, parent, false);
        return new NewArticleViewHolder(view);
    }

    public interface OnArticleListener {
        void onArticleClicked(int articleId);
        boolean onStarToggled(int id, boolean isCollected);
    }

    private OnArticleListener listener;

    public final void setListener(OnArticleListener listener) {
        this.listener = listener;
    }

    public final class NewArticleViewHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView coverImage;
        private final TextView titleView, authorView, timeView;
        private final ImageView starView;
        private final LottieAnimationView starAnimView;
        /**
         * Star state of the bound row: loaded from isCollected() in bind, sent to the listener
         * before a tap, and flipped only after the listener returns true; the item itself is not
         * updated.
         */
        private boolean collected;

        public NewArticleViewHolder(@NonNull View view) {
            super(view);
            coverImage = view.findViewById(R.id.coverImageView);
            timeView = view.findViewById(R.id.timeView);
            authorView = view.findViewById(R.id.authorView);
            titleView = view.findViewById(R.id.titleView);
            starView = view.findViewById(R.id.starView);
            starAnimView = view.findViewById(R.id.starAnimView);

            ClickGuard.setGuardedClickListener(starView, new Function0<kotlin.Unit>() {
                public final void toggleStar() {
                    // A holder that is detached or awaiting an adapter update reports NO_POSITION,
                    // and the tap is ignored.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    NewArticle newArticle = getItem(position);
                    if (newArticle == null) return;
                    boolean toggled = false;
                    // If no listener is set, toggled stays false, so the star never changes by
                    // itself.
                    if (listener != null)
                        toggled = listener.onStarToggled(newArticle.getId(), collected);
                    // The state only flips when the listener accepted the change
                    if (!toggled) return;
                    LottieAnimationView starAnim = NewArticleViewHolder.this.starAnimView;
                    StarAnimator.toggleStar(starAnim, NewArticleViewHolder.this.starView);
                    // Flipping the field after the animation keeps it in step with the star on
                    // screen, so a second tap sends the new state.
                    collected = !collected;
                }

                @Override
                public kotlin.Unit invoke() {
                    toggleStar();
                    return kotlin.Unit.INSTANCE;
                }
            });

            view.setOnClickListener(_view -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                NewArticle newArticle = getItem(position);
                if (newArticle == null) return;
                if (listener != null) listener.onArticleClicked(newArticle.getId());
            });

            // Applied once per holder rather than in bind, since singleLine is only ever set in
            // the constructor.
            if (singleLine) titleView.setLines(1);
        }

        public void bind(@NonNull NewArticle data) {
            // Glide is given the image view itself, so the request follows that view's lifecycle.
            Glide.with(coverImage)
                    .load(data.getImage2())
                    .into(coverImage);
            // Keeps the text before the first space of updatedAt, so "X Y" shows "X"; a value
            // without a space is shown whole.
            timeView.setText(CollectionsKt.getOrNull(
                    StringsKt.split(data.getUpdatedAt(), new String[]{" "}, false, 0), 0));
            // Joins the authors with "," and no prefix or suffix. The limit of -1 means no
            // truncation, so "..." never appears; authors A and B show "A,B".
            authorView.setText(CollectionsKt.joinToString(data.getAuthor(), ",",
                    "", "", -1, "...", null));
            titleView.setText(data.getTitle());

            boolean isCollectedInt = data.isCollected() == 1;
            collected = isCollectedInt;
            starView.setSelected(isCollectedInt);
        }
    }
}
