/*
 * Shows a list of articles as rows that expand and collapse on tap. updateArticles replaces the
 * data and resets a parallel list of expanded flags, one per article. bind copies an article's
 * title, content and flag into a row, and a tap flips both the row's views and that flag. Because
 * the flags are kept outside the rows, a recycled row shows the right state when it is bound to
 * another position.
 */
package app.about;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.fake_data.Article;

import g8.ViewIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
    /**
     * Index i of selected belongs to index i here. updateArticles keeps the two lists the same
     * length, and bind reads both at the same position.
     */
    private final List<Article> articles = new ArrayList<>();
    private final List<Boolean> selected = new ArrayList<>();

    public final List<Article> getArticles() {
        return this.articles;
    }

    public final List<Boolean> getSelected() {
        return this.selected;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder articleViewHolder, int position) {
        Intrinsics.checkNotNullParameter(articleViewHolder, "holder");
        articleViewHolder.bind(position);
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ArticleViewHolder(inflate);
    }

    public final void updateArticles(List<Article> list) {
        Intrinsics.checkNotNullParameter(list, "newList");
        this.articles.clear();
        this.articles.addAll(list);
        // Every article starts collapsed, so no earlier tap carries over to a new list. For
        // example, a list of three gives selected false, false, false.
        this.selected.clear();
        for (Article article : list) {
            getSelected().add(Boolean.FALSE);
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }

    public final class ArticleViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout itemLayout;
        private final TextView titleView;
        private final ImageView checkIcon;
        private final TextView contentView;

        public ArticleViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.itemLayout = (ConstraintLayout) view.findViewById(ViewIds.articleItemLayout);
            this.titleView = (TextView) view.findViewById(ViewIds.articleTitle);
            this.checkIcon = (ImageView) view.findViewById(ViewIds.articleExpandIcon);
            this.contentView = (TextView) view.findViewById(ViewIds.articleContent);
        }

        private static final void onItemClick(ArticleViewHolder articleViewHolder, ArticleAdapter articleAdapter, int position, View view) {
            Intrinsics.checkNotNullParameter(articleViewHolder, "this$0");
            Intrinsics.checkNotNullParameter(articleAdapter, "this$1");
            // Decides from the icon's activated state, which bind copied from selected, so the
            // view and the list stay in step.
            if (!articleViewHolder.checkIcon.isActivated()) {
                articleViewHolder.contentView.setVisibility(View.VISIBLE);
                articleAdapter.getSelected().set(position, Boolean.TRUE);
            } else {
                articleViewHolder.contentView.setVisibility(View.GONE);
                articleAdapter.getSelected().set(position, Boolean.FALSE);
            }
            // Toggles the icon after the branch, so its new state matches the flag just written. A
            // collapsed row with false gets visible content, true, and an activated icon.
            articleViewHolder.checkIcon.setActivated(!articleViewHolder.checkIcon.isActivated());
        }

        public final void bind(final int position) {
            this.titleView.setText(((Article) articles.get(position)).getTitle());
            this.contentView.setText(((Article) articles.get(position)).getContent());
            // 0 and 8 are View.VISIBLE and View.GONE, so an expanded flag shows the content and a
            // collapsed one hides it.
            this.checkIcon.setActivated(((Boolean) getSelected().get(position)).booleanValue());
            this.contentView.setVisibility(((Boolean) getSelected().get(position)).booleanValue() ? 0 : 8);
            // The listener captures this bind's position, so each rebind replaces the previous
            // listener with one for the row's current item.
            this.itemLayout.setOnClickListener(view -> onItemClick(this, ArticleAdapter.this, position, view));
        }
    }
}
