/*
 * Shows a paged list of articles, each row with a cover image loaded through Glide plus author,
 * name and description text. The paging list supplies items through getItem, and DIFF_CALLBACK
 * lets the adapter compare old and new pages first by id and then by equals. Each view holder
 * installs one click handler when it is created. At click time that handler looks up the row's
 * current position and item, then passes the article id to the listener given to setListener, if
 * there is one.
 */
package app.article.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleColumnResponse;

import views.ViewIds;

import androidx.paging.PagedListAdapter;

public final class ArticleColumnAdapter extends PagedListAdapter<ArticleColumnResponse.Data.Article, ArticleColumnAdapter.ArticleColumnViewHolder> {

    /**
     * One instance is shared by every adapter, which works because the callback holds no state;
     * its private constructor keeps it the only instance.
     */
    public static final ArticleColumnAdapter.ArticleColumnDiffCallback DIFF_CALLBACK = new ArticleColumnAdapter.ArticleColumnDiffCallback();

    public static final class ArticleColumnDiffCallback extends DiffUtil.ItemCallback<ArticleColumnResponse.Data.Article> {

        private ArticleColumnDiffCallback() {
        }

        @Override
        public boolean areItemsTheSame(@NonNull ArticleColumnResponse.Data.Article oldItem, @NonNull ArticleColumnResponse.Data.Article newItem) {
            // Ids decide identity, so an item whose fields changed but whose id stayed the same is
            // treated as an update of the same row rather than a removal plus an insertion.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArticleColumnResponse.Data.Article oldItem, @NonNull ArticleColumnResponse.Data.Article newItem) {
            // Consulted only after areItemsTheSame returned true; a false result here makes that
            // row rebind.
            return oldItem.equals(newItem);
        }

    }

    /**
     * Null until setListener is called, so clicks before then are dropped.
     */
    private ArticleColumnAdapter.OnItemClickListener listener;

    public ArticleColumnAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public ArticleColumnAdapter.ArticleColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_article_column_all, parent, false);
        return new ArticleColumnAdapter.ArticleColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleColumnAdapter.ArticleColumnViewHolder holder, int position) {
        var data = getItem(position);
        // A paged list can return null for a position whose data is not loaded yet, so the row is
        // left as it is until the item arrives.
        if (data == null) {
            return;
        }
        holder.bind(data);
    }

    @SuppressWarnings("this-escape")
    public final class ArticleColumnViewHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView coverImage;
        private final TextView authorText;
        private final TextView nameText;
        private final TextView descriptionText;

        public ArticleColumnViewHolder(View view) {
            super(view);

            @SuppressWarnings("ClickableViewAccessibility")
            View root = view;

            coverImage = root.findViewById(ViewIds.coverImage);
            authorText = root.findViewById(ViewIds.authorText);
            nameText = root.findViewById(ViewIds.nameText);
            descriptionText = root.findViewById(ViewIds.descriptionText);

            // The handler is set once per holder and looks up the item on every click, so a
            // recycled holder always reports the article it currently shows.
            root.setOnClickListener(v -> {
                int position = ArticleColumnViewHolder.this.getBindingAdapterPosition();
                // NO_POSITION is returned while the row is being removed or a layout pass is
                // pending; the click is ignored in that case.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ArticleColumnResponse.Data.Article data = getItemAt(ArticleColumnAdapter.this, position);
                if (data == null) {
                    return;
                }
                var listener = ArticleColumnAdapter.getListener(ArticleColumnAdapter.this);
                if (listener != null) {
                    listener.onItemClick(data.getId());
                }
            });


        }

        /**
         * Runs on every rebind and overwrites all four views, so nothing from the previously bound
         * article remains.
         */
        public final void bind(@NonNull ArticleColumnResponse.Data.Article data) {
            Glide.with(coverImage)
                    .load(data.getImage1())
                    .into(coverImage);

            authorText.setText(data.getAuthor());
            nameText.setText(data.getName());
            descriptionText.setText(data.getDescription());
        }

    }

    public void setListener(@NonNull ArticleColumnAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * These static accessors let the inner holder's lambda reach the adapter's private state
     * through an explicit instance.
     */
    public static final ArticleColumnAdapter.OnItemClickListener getListener(final ArticleColumnAdapter thiz) {
        return thiz.listener;
    }

    public static final ArticleColumnResponse.Data.Article getItemAt(final ArticleColumnAdapter thiz, final int position) {
        return thiz.getItem(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }
}
