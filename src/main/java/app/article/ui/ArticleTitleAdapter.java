/*
 * Shows a list of plain strings, one title per row, with no click handling. submitList on the
 * ListAdapter base passes each new list through the diff callback, and each holder puts its string
 * into one text view.
 */
package app.article.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;

import kotlin.collections.CollectionsKt;

public final class ArticleTitleAdapter extends ListAdapter<String, ArticleTitleAdapter.ArticleTitleViewHolder> {

    /**
     * This is the only instance, because the callback's constructor is private.
     */
    public static final StringDiffCallback diffCallback = new StringDiffCallback();

    public static final class StringDiffCallback extends DiffUtil.ItemCallback<String> {

        private StringDiffCallback() {
        }

        @Override
        public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            // A string is its own identity, so both checks use plain equality; two equal strings
            // in one list look like the same item to the diff.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }
    }

    public ArticleTitleAdapter() {
        super(diffCallback);
    }

    @NonNull
    @Override
    public ArticleTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_article_title, parent, false);
        return new ArticleTitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleTitleViewHolder holder, int position) {
        // getOrNull yields null instead of throwing when position is past the end of the current
        // list, and the row is then left untouched.
        String text = CollectionsKt.getOrNull(getCurrentList(), position);
        if (text == null) return;
        holder.bind(text);
    }

    public final class ArticleTitleViewHolder extends RecyclerView.ViewHolder {

        private final MaterialTextView titleView;

        public ArticleTitleViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.titleTextView);
        }

        public void bind(@NonNull String data) {
            titleView.setText(data);
        }
    }
}
