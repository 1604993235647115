/*
 * Shows a list of Author items in a RecyclerView, each row with an avatar, a name and an optional
 * description, and reports the id of a tapped row's author to a registered listener. ListAdapter
 * diffs each new list with AuthorDiffCallback. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder looks the item up in the current list and hands it to AuthorViewHolder.onBind.
 * The holder's click handler reads the same current list at its adapter position, so
 * setItemCheckListener must be called before any row can be tapped.
 */
package app.bookdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Author;

import java.util.List;

import app.ids.ViewIds;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AuthorAdapter extends ListAdapter<Author, AuthorAdapter.AuthorViewHolder> {
    /**
     * Receiver of row taps. It stays null until setItemCheckListener is called, and a click while
     * it is still null fails the not-null check in onItemClick.
     */
    private OnItemCheckListener itemCheckListener;

    /**
     * Tells ListAdapter how to diff two author lists: rows with the same id count as one item that
     * moved or changed, and a row is rebound only when its old and new Author are not equal.
     */
    public static final class AuthorDiffCallback extends DiffUtil.ItemCallback<Author> {
        @Override
        public boolean areItemsTheSame(Author oldItem, Author newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(Author oldItem, Author newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Intrinsics.areEqual is a null-safe equals, so content equality rests entirely on
            // Author.equals.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }

    public interface OnItemCheckListener {
        void onItemChecked(long authorId);
    }

    public AuthorAdapter() {
        super(new AuthorDiffCallback());
    }

    public final OnItemCheckListener getItemCheckListener() {
        return this.itemCheckListener;
    }

    public final void setItemCheckListener(OnItemCheckListener mOnItemCheckListener) {
        Intrinsics.checkNotNullParameter(mOnItemCheckListener, "mOnItemCheckListener");
        this.itemCheckListener = mOnItemCheckListener;
    }

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_book_author_publisher, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context)\n   \u2026publisher, parent, false)");
        return new AuthorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AuthorViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List<Author> currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "currentList");
        // getOrNull returns null for a position outside the current list, e.g. position 5 in a
        // 3-item list, so a stale bind leaves the holder as it was instead of throwing.
        Author item = CollectionsKt.getOrNull(currentList, position);
        if (item == null) {
            return;
        }
        holder.onBind(item);
    }

    public final class AuthorViewHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView avatarView;
        private final MaterialTextView nameView;
        private final MaterialTextView descriptionView;

        public AuthorViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.avatarView = (ShapeableImageView) view.findViewById(ViewIds.ivAvatar);
            this.nameView = (MaterialTextView) view.findViewById(ViewIds.tvName);
            this.descriptionView = (MaterialTextView) view.findViewById(ViewIds.tvDescription);
            AuthorViewHolder holder = this;
            // One listener is set per holder when it is created and resolves the item at click
            // time, so a recycled holder reports whichever author it shows now.
            view.setOnClickListener(view2 -> onItemClick(AuthorAdapter.this, holder, view2));
        }

        private static final void onItemClick(AuthorAdapter this$0, AuthorViewHolder this$1, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            List<Author> currentList = this$0.getCurrentList();
            Intrinsics.checkNotNullExpressionValue(currentList, "currentList");
            // getBindingAdapterPosition is -1 while the row is being removed or not yet bound;
            // getOrNull turns that into null and the click is ignored.
            Author item = CollectionsKt.getOrNull(currentList, this$1.getBindingAdapterPosition());
            if (item != null) {
                OnItemCheckListener itemCheckListener = this$0.getItemCheckListener();
                // Throws if no listener was ever set.
                Intrinsics.checkNotNull(itemCheckListener);
                itemCheckListener.onItemChecked(item.getId());
            }
        }

        public final void onBind(Author data) {
            Intrinsics.checkNotNullParameter(data, "data");
            String avatar = data.getAvatar();
            // Loads the avatar only when the URL is non-null and not just whitespace.
            if (!(avatar == null || StringsKt.isBlank(avatar))) {
                Glide.with(this.avatarView.getContext()).load(data.getAvatar()).into(this.avatarView);
            } else {
                // Clearing cancels any Glide load still pending for this reused ImageView, so a
                // late result cannot overwrite the default avatar set next.
                Glide.with(this.avatarView.getContext()).clear(this.avatarView);
                this.avatarView.setImageResource(R.drawable.default_avatar);
            }
            this.nameView.setText(data.getName());
            String description = data.getDescription();
            if (description == null || StringsKt.isBlank(description)) {
                // A blank description hides the view. The VISIBLE call below must restore it,
                // because holders are reused across rows.
                this.descriptionView.setVisibility(View.GONE);
                return;
            }
            this.descriptionView.setVisibility(View.VISIBLE);
            this.descriptionView.setText(data.getDescription());
        }
    }
}
