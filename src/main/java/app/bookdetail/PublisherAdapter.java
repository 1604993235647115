/*
 * Shows Publisher items as rows with an avatar, a name and an optional description, and reports a
 * tapped row as the publisher's id. ListAdapter holds the current list, and PublisherDiffCallback
 * matches items by id and compares them by equals. A tap looks up the item at the holder's current
 * position and passes its id to the listener set through setListener, which has to be set before
 * rows can be tapped.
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
import com.melvitix.ccc.network.datamodel.Publisher;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import res.ViewIds;

public final class PublisherAdapter extends ListAdapter<Publisher, PublisherAdapter.PublisherViewHolder> {
    private OnPublisherClickListener listener;

    public interface OnPublisherClickListener {
        void onPublisherSelected(int publisher);
    }

    public PublisherAdapter() {
        super(new PublisherDiffCallback());
    }

    public final OnPublisherClickListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(PublisherViewHolder holder, int position) {
        List<Publisher> currentList = getCurrentList();
        // An index outside the current list gives null, and the holder is left unbound instead of
        // throwing.
        Publisher publisher = CollectionsKt.getOrNull(currentList, position);
        if (publisher == null) {
            return;
        }
        holder.bind(publisher);
    }

    @Override
    public PublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_book_author_publisher, parent, false);
        return new PublisherViewHolder(view);
    }

    public final void setListener(OnPublisherClickListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    public final class PublisherViewHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView imageView;
        private final MaterialTextView nameView;
        private final MaterialTextView descriptionView;

        public PublisherViewHolder(View view) {
            super(view);
            this.imageView = (ShapeableImageView) view.findViewById(ViewIds.avatar);
            this.nameView = (MaterialTextView) view.findViewById(ViewIds.tvName);
            this.descriptionView = (MaterialTextView) view.findViewById(ViewIds.tvDesc);
            // The listener is made once per holder, so the item is looked up when the row is
            // tapped, not captured at bind time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    onItemClick(PublisherAdapter.this, PublisherViewHolder.this, view2);
                }
            });
        }

        private static final void onItemClick(PublisherAdapter adapter, PublisherViewHolder holder, View view) {
            List<Publisher> currentList = adapter.getCurrentList();
            // NO_POSITION (-1) for a holder being removed makes getOrNull return null, and the tap
            // is ignored.
            Publisher publisher = CollectionsKt.getOrNull(currentList, holder.getBindingAdapterPosition());
            if (publisher == null) {
                return;
            }
            OnPublisherClickListener listener = adapter.getListener();
            listener.onPublisherSelected(publisher.getId());
        }

        public final void bind(Publisher data) {
            String image = data.getImage();
            // The image counts as missing when it is null, empty or whitespace only, so "  " also
            // gets the default avatar.
            boolean imageMissing = true;
            if (image != null && !StringsKt.isBlank(image)) {
                imageMissing = false;
            }
            if (imageMissing) {
                // Clearing first cancels a load still running for an earlier publisher in this
                // recycled holder, so it cannot later overwrite the default avatar.
                Glide.with(this.imageView.getContext()).clear(this.imageView);
                this.imageView.setImageResource(R.drawable.default_avatar);
            } else {
                Glide.with(this.imageView.getContext()).load(data.getImage()).into(this.imageView);
            }
            this.nameView.setText(data.getName());
            String description = data.getDescription();
            boolean descriptionMissing = true;
            if (description != null && !StringsKt.isBlank(description)) {
                descriptionMissing = false;
            }
            // A null or blank description removes the view with GONE; a present one sets VISIBLE
            // again because a recycled holder may have been hidden for an earlier publisher.
            if (descriptionMissing) {
                this.descriptionView.setVisibility(View.GONE);
                return;
            }
            this.descriptionView.setVisibility(View.VISIBLE);
            this.descriptionView.setText(data.getDescription());
        }
    }

    public static final class PublisherDiffCallback extends DiffUtil.ItemCallback<Publisher> {
        @Override
        public boolean areItemsTheSame(Publisher oldItem, Publisher newItem) {
            // Equal ids mark the same publisher even if its name or image changed, so DiffUtil
            // reports a change rather than a removal plus an insertion.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(Publisher oldItem, Publisher newItem) {
            // Intrinsics.areEqual is a null-safe equals, so a row is rebound only when
            // Publisher.equals reports a difference.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
