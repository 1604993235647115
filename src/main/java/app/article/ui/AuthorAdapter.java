/*
 * Lists an article's authors by name, separated by commas, and reports a tapped author's id to one
 * listener. Lists arrive through submitList and are diffed by the nested callback. In bind, each
 * holder compares its own entry with the list's last one to decide whether its name needs a
 * trailing separator. Taps look the author up again by position at click time.
 */
package app.article.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ArticleContentResponse;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AuthorAdapter extends ListAdapter<ArticleContentResponse.Author,
        AuthorAdapter.AuthorViewHolder> {

    public AuthorAdapter() {
        // The diff callback is a static field of the nested class, whose private constructor keeps
        // it the only instance.
        super(AuthorDiffCallback.diffCallback);
    }

    public interface OnAuthorClickListener {
        void onAuthorClicked(long id);
    }

    private OnAuthorClickListener listener;

    public final void setListener(OnAuthorClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AuthorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_article_content_author, parent, false);
        return new AuthorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthorViewHolder holder, int position) {
        // Indexes getCurrentList directly instead of using getItem; both read the same current
        // list.
        holder.bind(getCurrentList().get(position));
    }

    public final class AuthorViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public AuthorViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.nameView);
            AuthorViewHolder viewHolder = this;
            view.setOnClickListener(_view -> {
                // With no listener, the tap is dropped before any lookup. getOrNull turns
                // NO_POSITION (-1) into null, so no call is made.
                if (listener == null) return;
                ArticleContentResponse.Author author =
                        CollectionsKt.getOrNull(getCurrentList(), viewHolder.getBindingAdapterPosition());
                Long id = author != null ? author.getId() : null;
                if (id == null) return;
                listener.onAuthorClicked(id);
            });
        }

        @SuppressLint("SetTextI18n")
        public void bind(@NonNull ArticleContentResponse.Author data) {
            // Every name except the last gets " , " appended. Example: authors A, B, C show "A ,
            // ", "B , " and "C"; a single author shows just the name. The test compares with the
            // last element by equals, so an earlier entry equal to the last one also gets no
            // separator.
            if (getCurrentList().size() > 1
                    && !Intrinsics.areEqual(CollectionsKt.getOrNull(getCurrentList(), getBindingAdapterPosition()),
                        CollectionsKt.last(getCurrentList()))) {
                nameView.setText(data.getName() + " , ");
            } else {
                nameView.setText(data.getName());
            }
        }
    }

    public static final class AuthorDiffCallback extends DiffUtil.ItemCallback<ArticleContentResponse.Author> {

        private AuthorDiffCallback() {

        }

        public static final AuthorDiffCallback diffCallback = new AuthorDiffCallback();

        @Override
        public boolean areItemsTheSame(@NonNull ArticleContentResponse.Author oldItem,
                                       @NonNull ArticleContentResponse.Author newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArticleContentResponse.Author oldItem,
                                          @NonNull ArticleContentResponse.Author newItem) {
            return oldItem.equals(newItem);
        }
    }
}
