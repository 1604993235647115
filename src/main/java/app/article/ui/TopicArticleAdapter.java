/*
 * Pages topic and column articles into a RecyclerView; each row shows a cover, date, authors,
 * title, description and a collect star. Items come from a PagedListAdapter, so getItem may return
 * null for a placeholder that has not loaded, and each lookup by position is null-checked or goes
 * through getArticleAt. Card and star clicks resolve the article from the holder's current
 * position and report its id to the listener from setListener. Each holder keeps its own collected
 * flag, set at bind and flipped whenever the listener accepts a star toggle.
 */
package app.article.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.ClickGuard;
import app.settings.StarAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;
import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import androidx.paging.PagedListAdapter;
import views.ViewIds;

/**
 * Paged adapter for topic and column articles: cover, date, authors, title, description and a collect star.
 */
public final class TopicArticleAdapter extends PagedListAdapter<TopicAndColumnArticles, TopicArticleAdapter.TopicArticleHolder> {

    /**
     * Null until setListener is called; while it is null, clicks on rows and stars do nothing.
     */
    private TopicArticleListener listener;

    public TopicArticleAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    @NonNull
    public TopicArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter holds no context of its own.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_article_topic_and_column_content, parent, false);
        return new TopicArticleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicArticleHolder holder, int position) {
        // getItem can return null for a placeholder; such a row is not bound and keeps whatever a
        // recycled holder last showed.
        final TopicAndColumnArticles article = getItem(position);
        if (article != null)
            holder.bind(article);
    }

    public void setListener(@NonNull TopicArticleListener listener) {
        this.listener = listener;
    }

    /** Callbacks for item clicks and star toggles; onCollectToggle decides whether the star animation plays. */
    public interface TopicArticleListener {
        void onItemClick(int articleId);

        boolean onCollectToggle(int articleId, boolean isCollectedBeforeClick);
    }

    public final class TopicArticleHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView coverView;
        private final TextView dateView, authorView, titleView, descriptionView;
        private final ImageView starView;
        private final LottieAnimationView starAnim;

        private boolean collected;

        public TopicArticleHolder(@NonNull View view) {
            super(view);
            coverView = view.findViewById(ViewIds.topicArticleCover);
            dateView = view.findViewById(ViewIds.topicArticleDate);
            authorView = view.findViewById(ViewIds.topicArticleAuthor);
            titleView = view.findViewById(ViewIds.topicArticleTitle);
            descriptionView = view.findViewById(ViewIds.topicArticleDescription);
            starView = view.findViewById(ViewIds.topicArticleStar);
            starAnim = view.findViewById(ViewIds.topicArticleStarAnim);

            ClickGuard.setGuardedClickListener(starView, new TopicStarAction());
            // The whole row takes the click, while the star goes through ClickGuard.
            itemView.setOnClickListener(TopicArticleHolder.this::handleClick);
        }

        private void handleClick(View view) {
            // NO_POSITION and placeholders both give null here and end the click without a
            // callback.
            final TopicAndColumnArticles article = getArticleAt(getBindingAdapterPosition());
            if (article != null && listener != null) {
                listener.onItemClick(article.getId());
            }
        }

        /**
         * Runs on each bind, including on recycled holders, so every view is overwritten. The date
         * keeps the text before the first space, or the whole text if it has no space; for
         * example, "A B" shows "A". Authors are joined with a bare comma, and the limit of -1
         * turns off truncation, so ["A","B"] shows "A,B".
         */
        public void bind(@NonNull TopicAndColumnArticles article) {
            Glide.with(coverView).load(article.getImage2()).into(coverView);

            // Keep only the part of onlineAt before the first space
            this.dateView.setText(
                    CollectionsKt.getOrNull(StringsKt.split(article.getOnlineAt(),
                            new String[]{" "}, false, 0), 0));

            // Join the author names with commas
            this.authorView.setText(
                    CollectionsKt.joinToString(article.getAuthor(), ",",
                            "", "", -1, "...", null));

            this.titleView.setText(article.getTitle());
            this.descriptionView.setText(article.getDescription());

            // Only 1 counts as collected; this also resets any flip made by an earlier star click.
            this.collected = (article.isCollected() == 1);
            this.starView.setSelected(this.collected);
        }

        /**
         * Function0 wrapper for ClickGuard; invoke returns Unit.INSTANCE to satisfy the Kotlin
         * lambda contract.
         */
        final class TopicStarAction implements Function0 {

            public void playStarAnimation() {
                final TopicAndColumnArticles article = getArticleAt(getBindingAdapterPosition());
                if (article == null) return;

                // Short-circuits, so with no listener there is no callback and no animation; the
                // state passed is the one from before this click.
                boolean shouldTrigger = listener != null && listener.onCollectToggle(article.getId(), collected);
                if (shouldTrigger) {
                    StarAnimator.toggleStar(starAnim, starView);
                    // Flipped only after the listener accepts, so the next click reports the new
                    // state: false becomes true after one accepted click, and the next call passes
                    // true.
                    collected = !collected;
                }
            }

            @Override
            public Object invoke() {
                playStarAnimation();
                return Unit.INSTANCE;
            }
        }
    }

    @Nullable
    private TopicAndColumnArticles getArticleAt(int position) {
        // NO_POSITION is -1, which is not a valid index for getItem, so it is filtered out first.
        if (position == RecyclerView.NO_POSITION) return null;
        // Can still be null for a placeholder in the paged list.
        return getItem(position);
    }

    /**
     * One stateless instance, shared through the constructor by every adapter of this type.
     */
    public static final TopicArticleDiff DIFF_CALLBACK = new TopicArticleDiff();

    public static final class TopicArticleDiff extends DiffUtil.ItemCallback<TopicAndColumnArticles> {

        private TopicArticleDiff() {
        }

        @Override
        public boolean areItemsTheSame(@NonNull TopicAndColumnArticles oldItem, @NonNull TopicAndColumnArticles newItem) {
            // Matching ids let DiffUtil treat two items as the same article across page updates.
            return (oldItem.getId() == newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull TopicAndColumnArticles oldItem, @NonNull TopicAndColumnArticles newItem) {
            // Any difference that equals detects makes the row rebind, which also resets its
            // collected flag.
            return oldItem.equals(newItem);
        }
    }
}
