/*
 * Shows an article's tags, one formatted label per row, and reports a tapped tag's name to one
 * listener. setTags replaces the whole backing list and redraws every row; binding and taps both
 * read that list by position.
 */
package app.article.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleContentResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    /**
     * Owned by the adapter: setTags copies the entries in, so later changes to the caller's list
     * are not seen.
     */
    private final List<ArticleContentResponse.Tag> tags = new ArrayList<>();

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        holder.bind(tags.get(position));
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_author_article_tag, parent, false);
        return new TagViewHolder(view);
    }

    public void setTags(@NonNull List<ArticleContentResponse.Tag> list) {
        tags.clear();
        tags.addAll(list);
        // No diff is done, so every row is rebound even when only one tag changed; an empty list
        // clears the view.
        notifyDataSetChanged();
    }

    public interface OnTagListener {
        void onTagClicked(@NonNull String tag);
    }

    private OnTagListener listener;

    public final void setListener(OnTagListener listener) {
        this.listener = listener;
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {

        private final MaterialTextView tagView;

        public TagViewHolder(@NonNull View view) {
            super(view);
            tagView = view.findViewById(R.id.tagView);
            TagViewHolder viewHolder = this;
            view.setOnClickListener(_view -> {
                if (listener == null) return;
                // getOrNull turns NO_POSITION (-1) or a stale index into null, and a tag with a
                // null name sends nothing.
                ArticleContentResponse.Tag tag = CollectionsKt.getOrNull(tags, viewHolder.getBindingAdapterPosition());
                String name = tag != null ? tag.getName() : null;
                if (name == null) return;
                listener.onTagClicked(name);
            });
        }

        public void bind(@NonNull ArticleContentResponse.Tag data) {
            // The name is inserted into the article_tag string resource's format, so the label's
            // wording comes from resources.
            tagView.setText(itemView.getContext().getString(R.string.article_tag, data.getName()));
        }
    }
}
