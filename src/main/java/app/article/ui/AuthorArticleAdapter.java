/*
 * Shows an author's articles in a RecyclerView list, one card per article with a cover, type,
 * title and a collect star. Items live in the list held by ListAdapter. Card and star clicks look
 * up the article by the holder's position when the click happens and send its id to the one
 * listener given to setListener. The star's look comes from the collected state read at bind, and
 * updateCollected changes an item in place and then redraws so that bind reads the new state.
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
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.ClickGuard;
import app.settings.StarAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleContentResponse;
import com.bumptech.glide.Glide;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import views.ViewIds;

/**
 * Adapter for an author's article list: cover, type, title and a collect star per card.
 */
public final class AuthorArticleAdapter extends ListAdapter<ArticleContentResponse.Article, AuthorArticleAdapter.AuthorArticleHolder> {

    /**
     * Built once from the constructor's context and reused for every card that is inflated.
     */
    private final LayoutInflater inflater;
    /**
     * Null until setListener is called; while it is null, card clicks and star clicks do nothing.
     */
    private AuthorArticleListener listener;

    public AuthorArticleAdapter(Context context) {
        // Passes the shared DIFF_CALLBACK, which matches items by id and compares their contents
        // with equals.
        super(DIFF_CALLBACK);
        inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public AuthorArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to its parent itself.
        View view = inflater.inflate(R.layout.viewholder_author_articles, parent, false);
        return new AuthorArticleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthorArticleHolder holder, int position) {
        holder.bind(getCurrentList().get(position));
    }

    public void setListener(@NonNull AuthorArticleListener listener) {
        this.listener = listener;
    }

    /** Sets the collected state of the article with the given id in place and redraws the whole list. */
    public void updateCollected(int articleId, int isCollectionState) {
        // Linear search for the first article with a matching id; if no id matches, no item
        // changes but the list is still redrawn.
        ArticleContentResponse.Article found = null;
        for (ArticleContentResponse.Article article : getCurrentList()) {
            if (article.getId() == articleId) {
                found = article;
                break;
            }
        }
        if (found != null) {
            // Mutates the object held in getCurrentList, so the next bind reads it; for example,
            // passing 1 makes bind select the star, and any other value clears it.
            found.setCollected(isCollectionState);
        }
        // A full redraw is needed because no new list is submitted, so the differ has nothing to
        // compare and would not rebind the changed card.
        notifyDataSetChanged();
    }

    /** Callbacks for item clicks and star toggles; onCollectToggle decides whether the star animation plays. */
    public interface AuthorArticleListener {
        void onItemClick(int articleId);

        /**
         * isCollectedBeforeClick is the holder's state from its last bind.
         */
        boolean onCollectToggle(int articleId, boolean isCollectedBeforeClick);
    }

    public final class AuthorArticleHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final CardView cardView;
        private final ImageView coverView;
        private final TextView typeView, titleView;
        private final ImageView starView;
        private final LottieAnimationView starAnim;

        /**
         * Collected state as of the last bind. Star clicks pass it to onCollectToggle without
         * flipping it, so it changes only when the card is bound again, for example after
         * updateCollected.
         */
        private boolean collected;

        public AuthorArticleHolder(@NonNull View view) {
            super(view);
            context = view.getContext();
            cardView = view.findViewById(ViewIds.authorArticleCard);
            coverView = view.findViewById(ViewIds.authorArticleCover);
            typeView = view.findViewById(ViewIds.authorArticleType);
            titleView = view.findViewById(ViewIds.authorArticleTitle);
            starView = view.findViewById(ViewIds.authorArticleStar);
            starAnim = view.findViewById(ViewIds.authorArticleStarAnim);

            // ClickGuard gets a Kotlin Function0, so the star's clicks reach
            // AuthorStarAction.invoke.
            ClickGuard.setGuardedClickListener(starView, new AuthorStarAction());
            cardView.setOnClickListener(AuthorArticleHolder.this::handleClick);
        }

        private void handleClick(View view) {
            if (AuthorArticleAdapter.this.listener != null) {
                List<ArticleContentResponse.Article> currentList = getCurrentList();
                // getOrNull yields null for NO_POSITION or an index past the end, so a click on a
                // card that is being removed or rebound is dropped instead of throwing.
                Integer articleId = CollectionsKt.getOrNull(
                        currentList, getBindingAdapterPosition()) == null
                        ? null
                        : CollectionsKt.getOrNull(
                        currentList, getBindingAdapterPosition()).getId();

                if (articleId == null) return;
                AuthorArticleAdapter.this.listener.onItemClick(articleId);
            }
        }

        public void bind(@NonNull ArticleContentResponse.Article article) {
            Glide.with(this.context).load(article.getImage2()).into(this.coverView);

            this.typeView.setText(article.getTypeName());
            this.titleView.setText(article.getTitle());
            // Only the value 1 counts as collected; 0 or any other value shows an unselected star.
            this.collected = (article.isCollected() == 1);
            this.starView.setSelected(this.collected);
        }

        /**
         * Implements Function0 so ClickGuard can call it as a Kotlin lambda; invoke returns
         * Unit.INSTANCE to satisfy that contract.
         */
        final class AuthorStarAction implements Function0 {

            public void playStarAnimation() {
                AuthorArticleListener currentListener = AuthorArticleAdapter.this.listener;
                // Stays false when no listener is set, so the animation never plays without one.
                boolean shouldTrigger = false;
                if (currentListener != null) {
                    ArticleContentResponse.Article article = CollectionsKt.getOrNull(
                            getCurrentList(), getBindingAdapterPosition());
                    // An out-of-range position ends the click with no callback, the same as in
                    // handleClick.
                    if (article == null) return;
                    shouldTrigger = currentListener.onCollectToggle(article.getId(),
                            AuthorArticleHolder.this.collected);
                }

                if (shouldTrigger) {
                    // Only the views are animated here; the collected field keeps its bound value.
                    StarAnimator.toggleStar(AuthorArticleHolder.this.starAnim, AuthorArticleHolder.this.starView);
                }
            }

            @Override
            public Object invoke() {
                playStarAnimation();
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * One stateless instance serves every adapter of this type, which is why the constructor is
     * private.
     */
    public static final AuthorArticleDiff DIFF_CALLBACK = new AuthorArticleDiff();

    public static final class AuthorArticleDiff extends DiffUtil.ItemCallback<ArticleContentResponse.Article> {

        private AuthorArticleDiff() {
        }

        @Override
        public boolean areItemsTheSame(@NonNull ArticleContentResponse.Article oldItem, @NonNull ArticleContentResponse.Article newItem) {
            // The same id means the same article, so DiffUtil can move or update a card instead of
            // removing one and adding another.
            return (oldItem.getId() == newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArticleContentResponse.Article oldItem, @NonNull ArticleContentResponse.Article newItem) {
            // Any difference that Article.equals detects makes DiffUtil rebind that card.
            return oldItem.equals(newItem);
        }
    }
}
