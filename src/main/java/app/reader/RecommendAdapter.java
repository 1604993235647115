/*
 * Shows recommended entries, each with a cover image and a name, backed by ListAdapter and diffed
 * first by id and then by Objects.equals. The click handler is installed once per holder. At click
 * time it finds the item in the current list by the holder's position, then sends that item's id
 * to the listener given to setListener.
 */
package app.reader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ReaderRecommendData;

import views.ViewIds;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class RecommendAdapter extends ListAdapter<ReaderRecommendData, RecommendAdapter.RecommendViewHolder> {

    @Nullable
    private OnRecommendClickListener listener;

    public static final class RecommendDiffCallback extends DiffUtil.ItemCallback<ReaderRecommendData> {

        @Override
        public boolean areItemsTheSame(ReaderRecommendData oldItem, ReaderRecommendData newItem) {
            // Matching ids mark the same row, so changed fields cause an in-place rebind rather
            // than a removal plus an insertion.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(ReaderRecommendData oldItem, ReaderRecommendData newItem) {
            // Decides whether a row whose id is unchanged needs rebinding.
            return Objects.equals(oldItem, newItem);
        }
    }

    public RecommendAdapter() {
        super(new RecommendDiffCallback());
    }

    public interface OnRecommendClickListener {

        void onItemClick(int id);
    }

    public final class RecommendViewHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView coverImage;

        private final MaterialTextView nameText;

        @SuppressWarnings("this-escape")
        public RecommendViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(ViewIds.recommendCoverImage);
            nameText = view.findViewById(ViewIds.recommendNameText);
            @SuppressWarnings("ClickableViewAccessibility") View root = view;
            root.setOnClickListener(v -> {
                // getOrNull turns NO_POSITION (-1) or a stale index into null, so clicks on rows
                // that are being removed are ignored.
                ReaderRecommendData data = CollectionsKt.getOrNull(getCurrentList(), RecommendViewHolder.this.getBindingAdapterPosition());
                if (data == null) {
                    return;

                }
                RecommendAdapter adapter = RecommendAdapter.this;
                OnRecommendClickListener clickListener = adapter.getListener();
                // Throws NullPointerException when no listener was set, so setListener has to run
                // before any row is tapped.
                Objects.requireNonNull(clickListener);
                clickListener.onItemClick(data.getId());

            });
        }

        /**
         * Runs on each rebind and overwrites both views, so a recycled holder shows only the new
         * entry.
         */
        public final void bind(ReaderRecommendData data) {
            Glide.with(coverImage.getContext())
                    .load(data.getImage1())
                    .into(coverImage);

            nameText.setText(data.getName());
        }
    }

    public final @Nullable
    OnRecommendClickListener getListener() {
        return this.listener;
    }

    public @NotNull
    RecommendViewHolder onCreateViewHolder(@NotNull ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_reader_recommend, parent, false);
        return new RecommendViewHolder(view);
    }

    public void onBindViewHolder(@NonNull RecommendAdapter.RecommendViewHolder holder, int position) {
        // Reading with getOrNull instead of getItem means an index outside the current list skips
        // the bind instead of throwing.
        ReaderRecommendData data = CollectionsKt.getOrNull(getCurrentList(), position);
        if (data == null) {
            return;
        } else {
            holder.bind(data);
        }
    }

    /**
     * The listener is read at click time, so setting or replacing it after rows are bound takes
     * effect for later taps.
     */
    public final void setListener(@NotNull OnRecommendClickListener mOnItemClickListener) {
        this.listener = mOnItemClickListener;
    }
}
