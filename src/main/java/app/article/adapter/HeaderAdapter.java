/*
 * Displays header entries with a cover image, a comma-joined author list, a name and a
 * description, backed by ListAdapter so that each submitted list is diffed with DIFF_CALLBACK.
 * Each holder registers its click handler once, through ClickGuard, when it is created. At click
 * time the handler finds the clicked header in getCurrentList by the holder's current position. It
 * then passes that header's id to the listener given to setListener.
 */
package app.article.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.ClickGuard;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleColumnResponse;

import views.ViewIds;

import kotlin.Unit;

public final class HeaderAdapter extends ListAdapter<ArticleColumnResponse.New.NewHeader, HeaderAdapter.HeaderViewHolder> {

    /**
     * One stateless instance is shared by every adapter; the private constructor keeps it the only
     * one.
     */
    public static final HeaderDiffCallback DIFF_CALLBACK = new HeaderDiffCallback();

    public static final class HeaderDiffCallback extends DiffUtil.ItemCallback<ArticleColumnResponse.New.NewHeader> {

        private HeaderDiffCallback() {
        }

        @Override
        public boolean areItemsTheSame(@NonNull ArticleColumnResponse.New.NewHeader oldItem, @NonNull ArticleColumnResponse.New.NewHeader newItem) {
            // The same id means the same row, so changed fields lead to an in-place rebind instead
            // of a removal plus an insertion.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArticleColumnResponse.New.NewHeader oldItem, @NonNull ArticleColumnResponse.New.NewHeader newItem) {
            return oldItem.equals(newItem);
        }

    }

    private HeaderAdapter.OnHeaderClickListener listener;

    public HeaderAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public HeaderAdapter.HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_article_column_header, parent, false);
        return new HeaderAdapter.HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderAdapter.HeaderViewHolder holder, int position) {
        var data = getItem(position);
        if (data == null) {
            return;
        }
        holder.bind(data);
    }

    @SuppressWarnings("this-escape")
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView coverImage;
        private final TextView authorText;
        private final TextView nameText;
        private final TextView descriptionText;

        public HeaderViewHolder(View view) {
            super(view);

            @SuppressWarnings("ClickableViewAccessibility")
            View root = view;

            coverImage = root.findViewById(ViewIds.headerCoverImage);
            authorText = root.findViewById(ViewIds.headerAuthorText);
            nameText = root.findViewById(ViewIds.headerNameText);
            descriptionText = root.findViewById(ViewIds.headerDescriptionText);

            // The lambda returns Unit.INSTANCE on every path because it is passed as a Kotlin
            // function, which has to produce a value.
            ClickGuard.setGuardedClickListener(root, () -> {
                var listener = HeaderAdapter.getListener(HeaderAdapter.this);
                // The listener is checked first, so when none is set no list lookup happens at
                // all.
                if (listener == null) {
                    return Unit.INSTANCE;
                }
                // getOrNull returns null for NO_POSITION (-1) or for any index past the end of the
                // current list, so a click on a row that is being removed falls through to the
                // null check below.
                var item = CollectionsKt.getOrNull(getCurrentList(), HeaderViewHolder.this.getBindingAdapterPosition());
                // The id is null only when no item was found; otherwise it is the header's id.
                var id = item == null ? null : item.getId();
                if (id == null) {
                    return Unit.INSTANCE;
                }
                listener.onItemClick(id);
                return Unit.INSTANCE;
            });
        }

        public final void bind(@NonNull ArticleColumnResponse.New.NewHeader data) {
            Glide.with(coverImage)
                    .load(data.getImage1())
                    .into(coverImage);

            // Authors are joined with "," and no prefix, suffix or limit, so a list of "A" and "B"
            // shows as "A,B" and an empty list shows as empty text.
            authorText.setText(CollectionsKt.joinToString(data.getAuthor(), ",", "", "", -1, "...", null));
            nameText.setText(data.getName());
            descriptionText.setText(data.getDescription());
        }

    }

    public void setListener(@NonNull HeaderAdapter.OnHeaderClickListener listener) {
        this.listener = listener;
    }

    public static final HeaderAdapter.OnHeaderClickListener getListener(final HeaderAdapter thiz) {
        return thiz.listener;
    }

    public interface OnHeaderClickListener {
        void onItemClick(int id);
    }
}
