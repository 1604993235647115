/*
 * Shows a list of Book items as rows with a cover image and a title, and reports a tapped row as
 * the book's id. ListAdapter holds the current list, and BookDiffCallback tells it how to match
 * and compare items when a new list is submitted. onBindViewHolder passes each item to
 * BookViewHolder.bind. A tap looks up the item at the holder's current position and hands its id
 * to the listener given through setListener, so the listener has to be set before rows can be
 * tapped.
 */
package app.bookdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Book;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import res.ViewIds;

public final class BookAdapter extends ListAdapter<Book, BookAdapter.BookViewHolder> {
    private OnBookClickListener listener;

    public interface OnBookClickListener {
        void onBookSelected(int book);
    }

    public BookAdapter() {
        super(new BookDiffCallback());
    }

    public final OnBookClickListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int i) {
        List<Book> currentList = getCurrentList();
        // getOrNull returns null for an index outside the current list, so a stale position leaves
        // the holder untouched instead of throwing.
        Book book = CollectionsKt.getOrNull(currentList, i);
        if (book == null) {
            return;
        }
        holder.bind(book);
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_book_related_book, viewGroup, false);
        return new BookViewHolder(view);
    }

    public final void setListener(OnBookClickListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    public final class BookViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView coverView;
        private final MaterialTextView titleView;

        public BookViewHolder(View view) {
            super(view);
            this.coverView = (AppCompatImageView) view.findViewById(ViewIds.ivCover);
            this.titleView = (MaterialTextView) view.findViewById(ViewIds.tvName);
            // One click listener is made per holder and kept across rebinds, so the item is looked
            // up at tap time rather than captured at bind time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    onItemClick(BookAdapter.this, BookViewHolder.this, view2);
                }
            });
        }

        private static final void onItemClick(BookAdapter adapter, BookViewHolder holder, View view) {
            List<Book> currentList = adapter.getCurrentList();
            // While a holder is being removed or is not yet laid out, getBindingAdapterPosition
            // returns NO_POSITION (-1); getOrNull then yields null and the tap is ignored.
            Book book = CollectionsKt.getOrNull(currentList, holder.getBindingAdapterPosition());
            if (book == null) {
                return;
            }
            OnBookClickListener listener = adapter.getListener();
            listener.onBookSelected(book.getId());
        }

        public final void bind(Book data) {
            // Glide ties the request to the view, so a recycled holder's earlier cover load is
            // replaced by this one.
            Glide.with(this.coverView.getContext()).load(data.getImage1()).into(this.coverView);
            this.titleView.setText(data.getName());
        }
    }

    public static final class BookDiffCallback extends DiffUtil.ItemCallback<Book> {
        @Override
        public boolean areItemsTheSame(Book oldItem, Book newItem) {
            // Equal ids mark the same book even if other fields changed, so DiffUtil reports a
            // change rather than a removal plus an insertion.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(Book oldItem, Book newItem) {
            // Intrinsics.areEqual is a null-safe equals, so a row is rebound only when Book.equals
            // reports a difference.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
