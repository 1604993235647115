/*
 * Shows a paged list of articles, one card per item, and reports taps as article ids.
 * PagedListAdapter supplies items through getItem and uses DIFF_CALLBACK to compare old and new
 * pages: two rows hold the same article when their ids match, and a row is unchanged when the two
 * objects are equal. Each ArticleViewHolder fills its views in bind. On a tap it reads its current
 * position, looks up the article there and passes the article's id to the listener from
 * setListener, if one is set.
 */
package special;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import ids.ViewIds;

import androidx.paging.PagedListAdapter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ArticleListAdapter extends PagedListAdapter<AllArticlesResponse.AllArticles.Data, ArticleListAdapter.ArticleViewHolder> {

    public interface OnArticleClickListener {
        void onArticleClicked(int articleId);
    }

    public static final class ArticleDiffCallback extends DiffUtil.ItemCallback<AllArticlesResponse.AllArticles.Data> {
        private ArticleDiffCallback() {
        }

        @Override
        public boolean areContentsTheSame(AllArticlesResponse.AllArticles.Data oldItem, AllArticlesResponse.AllArticles.Data newItem) {
            // Compares with null-aware equals, so what counts as a content change depends on how
            // Data defines equals; any difference triggers a rebind of the row.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        /**
         * Identity is the id alone, so an article whose fields change keeps its row and is only
         * rebound when areContentsTheSame reports a difference.
         */
        @Override
        public boolean areItemsTheSame(AllArticlesResponse.AllArticles.Data oldItem, AllArticlesResponse.AllArticles.Data newItem) {
            return oldItem.getId() == newItem.getId();
        }

    }

    /**
     * One shared instance is handed to every adapter through the constructor; the callback keeps
     * no state.
     */
    public static final ArticleDiffCallback DIFF_CALLBACK = new ArticleDiffCallback();

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnArticleClickListener listener;

    public ArticleListAdapter() {
        super(DIFF_CALLBACK);
    }

    public final void setListener(OnArticleClickListener listener) {
        this.listener = listener;
    }

    public final class ArticleViewHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView coverImage;
        private final TextView typeNameText;
        private final TextView dateText;
        private final TextView authorText;
        private final TextView titleText;
        private final TextView descriptionText;

        public ArticleViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(ViewIds.iv_article_special_report_and_news);
            typeNameText = view.findViewById(ViewIds.tv_article_type_special_report_and_news);
            dateText = view.findViewById(ViewIds.tv_article_date_special_report_and_news);
            authorText = view.findViewById(ViewIds.tv_article_author_special_report_and_news);
            titleText = view.findViewById(ViewIds.tv_article_title_special_report_and_news);
            descriptionText = view.findViewById(ViewIds.tv_article_description_special_report_and_news);
            // Registered once per holder rather than in bind, so the handler reads the position at
            // click time instead of capturing an item.
            itemView.setOnClickListener(v -> onItemClick(ArticleListAdapter.this, ArticleViewHolder.this, v));
        }

        private static final void onItemClick(ArticleListAdapter this$0, ArticleViewHolder this$1, View v) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            // NO_POSITION occurs when the holder's item was removed or the adapter is mid-update;
            // using it as an index would fail, so the tap is ignored.
            int position = this$1.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // getItem can return null for placeholder positions of a paged list that are not yet
            // loaded, hence the null check.
            AllArticlesResponse.AllArticles.Data article = getArticle(this$0, position);
            if (article != null && this$0.listener != null) {
                this$0.listener.onArticleClicked(article.getId());
            }
        }

        public final void bind(AllArticlesResponse.AllArticles.Data data) {
            // Loads image2 into the cover; a Glide request into a view replaces any earlier
            // request on that view, which matters for recycled holders.
            Glide.with(coverImage).load(data.getImage2()).into(coverImage);
            typeNameText.setText(data.getTypeName());
            // Only the date part of the online time is shown
            dateText.setText((String) CollectionsKt.getOrNull(StringsKt.split(data.getOnlineAt(), new String[]{" "}, false, 0), 0));
            // Joins author names with commas and no prefix or suffix; a limit of -1 means no
            // truncation, so every name appears, e.g. [A, B] gives "A,B".
            authorText.setText(CollectionsKt.joinToString(data.getAuthor(), ",", "", "", -1, "...", null));
            titleText.setText(data.getTitle());
            descriptionText.setText(data.getDescription());
        }

    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Null for placeholder slots, in which case binding is skipped for this position.
        AllArticlesResponse.AllArticles.Data article = this.getItem(position);
        if (article != null) {
            holder.bind(article);
        }

    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so RecyclerView can add the view itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_article_special_report_and_news, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ArticleViewHolder(view);
    }

    /**
     * Static helper that lets the holder's click handler reach getItem for a given position.
     */
    private static final AllArticlesResponse.AllArticles.Data getArticle(ArticleListAdapter $this, int position) {
        return $this.getItem(position);
    }
}
