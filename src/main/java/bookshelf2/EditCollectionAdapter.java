/*
 * Drives an edit screen for a user's collection that shows either collected books or collected
 * topics, one list at a time, where each row can be removed. showBooks or showTopics replaces the
 * matching list, switches currentType and refreshes everything. getItemCount and getItemViewType
 * both follow currentType, so every row in the view has the same type. A remove tap first reports
 * the id to OnItemRemoveListener, then fades the row out, and when the fade ends the item is
 * removed from whichever list is current.
 */
package bookshelf2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.CollectAuthorData;
import com.melvitix.ccc.network.datamodel.CollectBookDataSet;
import com.melvitix.ccc.network.datamodel.CollectTopicDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class EditCollectionAdapter extends RecyclerView.Adapter<EditCollectionAdapter.EditBaseViewHolder> {

    /**
     * Backing list for book mode; getItemCount reads it only while currentType equals
     * viewTypeBook.
     */
    private final List<CollectBookDataSet> books = new ArrayList();
    /**
     * Backing list for topic mode; it keeps its old contents when the adapter switches back to
     * books.
     */
    private final List<CollectTopicDataSet> topics = new ArrayList();
    private final LayoutInflater inflater;

    private final int viewTypeBook;
    private final int viewTypeTopic = 1;

    /**
     * Chooses which list is shown. It starts as book mode and changes only in showBooks and
     * showTopics.
     */
    private int currentType;

    @Nullable private OnItemRemoveListener listener;

    public EditCollectionAdapter(Context context) {
        super();

        LayoutInflater inflater = LayoutInflater.from(context);
        this.inflater = inflater;
        this.viewTypeBook = 0;
        this.currentType = viewTypeBook;

    }

    public final int getViewTypeBook() {
        return viewTypeBook;
    }

    public final List<CollectBookDataSet> getBooks() {
        return this.books;
    }

    @Nullable
    public final OnItemRemoveListener getListener() {
        return listener;
    }

    public final List<CollectTopicDataSet> getTopics() {
        return this.topics;
    }

    public final int getCurrentType() {
        return this.currentType;
    }

    @Override
    public int getItemCount() {
        // The count comes from the active list alone. For example, 3 books and 5 topics in topic
        // mode gives 5 rows.
        return this.currentType == viewTypeBook ? books.size() : topics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the current mode, so switching mode makes RecyclerView create
        // holders of the other class.
        return this.currentType;
    }

    @Override
    public void onBindViewHolder(@NonNull EditBaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public EditBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Books and topics inflate the same layout; only the holder class that binds it differs.
        View view = inflater.inflate(R.layout.viewholder_bookshelf_edit_book_collection, parent, false);

        return viewType == viewTypeBook ? new EditBookViewHolder(view) :
                new EditTopicViewHolder(view);
    }

    public final void setListener(@NonNull OnItemRemoveListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    /**
     * Copies newList into the adapter's own list, so later changes to the caller's list have no
     * effect here. A full refresh is needed because both the mode and the contents may change.
     */
    public final void showBooks(@NonNull List<CollectBookDataSet> newList) {
        books.clear();
        books.addAll(newList);
        currentType = viewTypeBook;

        notifyDataSetChanged();
    }

    /**
     * Same as showBooks but for topics; an empty list gives an empty view in topic mode.
     */
    public final void showTopics(@NonNull List<CollectTopicDataSet> newList) {
        topics.clear();
        topics.addAll(newList);
        currentType = viewTypeTopic;

        notifyDataSetChanged();
    }

    public class EditBaseViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        public EditBaseViewHolder(View view) {
            super(view);

            this.rootView = view;


        }

        /**
         * Subclasses read their item from the binding position instead of the position argument.
         */
        public void bind(int position) {
        }

        // Fades the item out, then removes it from the current list
        public final void animateRemoval() {
            // Fades alpha from 1 to 0 over 250 ms; the item is removed only in onAnimationEnd, so
            // the row stays in the list while it fades.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "alpha", 1.0F, 0.0F);
            animator.setDuration(250L);
            animator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(@NonNull Animator animation) {}

                public void onAnimationEnd( @NonNull Animator animation) {
                    // The position is read again after the fade because earlier removals may have
                    // moved this row. NO_POSITION means the holder was detached, so nothing is
                    // removed.
                    int position = EditBaseViewHolder.this.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removes from the list that is active when the fade ends, then calls
                    // notifyItemRemoved so only that row disappears and the later rows shift up.
                    if(EditCollectionAdapter.this.getCurrentType() == EditCollectionAdapter.this.getViewTypeBook()) {
                        EditCollectionAdapter.this.getBooks().remove(position);
                        EditCollectionAdapter.this.notifyItemRemoved(position);
                    } else {
                        EditCollectionAdapter.this.getTopics().remove(position);
                        EditCollectionAdapter.this.notifyItemRemoved(position);
                    }
                }

                public void onAnimationCancel(@NonNull Animator animation) {}

                public void onAnimationRepeat(@NonNull Animator animation) {}
            });

            animator.start();
        }
    }

    public final class EditBookViewHolder extends EditBaseViewHolder {
        private final ImageView cover;
        private final TextView categoryText;
        private final TextView nameText;
        private final TextView introText;
        private final TextView authorText;
        private final ImageView heartIcon;
        private final TextView heartCountText;
        private final ConstraintLayout removeLayout;


        public EditBookViewHolder(View view) {
            super(view);

            this.cover = view.findViewById(R.id.imgIconEditCollection);
            this.categoryText = view.findViewById(R.id.tvCategoryEditCollection);
            this.nameText = view.findViewById(R.id.tvNameEditCollection);
            this.introText = view.findViewById(R.id.tvIntroEditCollection);
            this.authorText = view.findViewById(R.id.tvAuthorEditCollection);
            this.heartIcon = view.findViewById(R.id.imgHeartEditCollection);
            this.heartCountText = view.findViewById(R.id.tvHeartEditCollection);
            this.removeLayout = view.findViewById(R.id.vgRemoveCollection);
        }

        /**
         * The listener gets the book_id before the fade starts, so it is told even if the row is
         * detached and the removal below is skipped.
         */
        private static void onRemoveBookClicked(EditCollectionAdapter adapter, CollectBookDataSet data, EditBookViewHolder holder, View v) {
            OnItemRemoveListener listener = adapter.getListener();

            if(listener != null) {
                listener.onRemoveItem(data.getBook_id());
            }

            holder.animateRemoval();
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            // getOrNull returns null instead of throwing when the binding position is outside the
            // books list, and the row is then left unbound.
            CollectBookDataSet data = CollectionsKt.getOrNull(
                    EditCollectionAdapter.this.getBooks(), getBindingAdapterPosition());

            if (data == null) {
                return;
            }

            this.categoryText.setText(data.getType().getName());
            this.nameText.setText(data.getName());
            this.introText.setText(data.getDescription());

            // Author names joined with "/", leading separator removed below
            String author = "";

            // Builds the author line by prefixing each name with "/" and then removing the first
            // "/". For names A and B this gives "/A/B" and then "A/B"; with no authors it stays
            // empty.
            Iterable<CollectAuthorData> authors = data.getAuthor();
            List<String> authorNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(authors, 10));

            for (CollectAuthorData authorData : authors) {
                authorNames.add(authorData.getName());
            }

            for (Iterator<String> iterator = authorNames.iterator(); iterator.hasNext(); ) {
                author += "/" + iterator.next();
            }

            this.authorText.setText(StringsKt.removePrefix(author,"/"));

            Glide.with(cover.getContext())
                    .load(data.getImage1())
                    .into(cover);

            // A like count of 0 hides the heart and its count with INVISIBLE, which keeps their
            // space in the layout; any other count shows both.
            if(data.getLike_count() != 0) {
                this.heartIcon.setVisibility(View.VISIBLE);
                this.heartCountText.setVisibility(View.VISIBLE);

                this.heartCountText.setText(String.valueOf(data.getLike_count()));
            } else {
                this.heartIcon.setVisibility(View.INVISIBLE);
                this.heartCountText.setVisibility(View.INVISIBLE);
            }

            // The handler captures the data bound now, so a recycled holder reports the id of the
            // book it currently shows.
            removeLayout.setOnClickListener(v -> onRemoveBookClicked(
                    EditCollectionAdapter.this, data, this, v));

        }
    }

    public final class EditTopicViewHolder extends EditBaseViewHolder {
        private final ImageView cover;
        private final TextView nameText;
        private final TextView introText;
        private final ImageView heartIcon;
        private final ConstraintLayout removeLayout;

        public EditTopicViewHolder(View view) {
            super(view);

            this.cover = view.findViewById(R.id.imgIconEditCollection);
            TextView categoryText = view.findViewById(R.id.tvCategoryEditCollection);
            this.nameText = view.findViewById(R.id.tvNameEditCollection);
            this.introText = view.findViewById(R.id.tvIntroEditCollection);
            this.heartIcon = view.findViewById(R.id.imgHeartEditCollection);
            this.removeLayout = view.findViewById(R.id.vgRemoveCollection);
        }

        private static void onRemoveTopicClicked(EditCollectionAdapter adapter, CollectTopicDataSet data, EditTopicViewHolder holder, View v) {
            OnItemRemoveListener listener = adapter.getListener();

            if(listener != null) {
                // Topics report getId, while books report getBook_id; both go through the same
                // onRemoveItem callback.
                listener.onRemoveItem(data.getId());
            }

            holder.animateRemoval();
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            // Same lookup as for books, but against the topics list.
            CollectTopicDataSet data = CollectionsKt.getOrNull(
                    EditCollectionAdapter.this.getTopics(), getBindingAdapterPosition());
            if (data == null) {
                return;
            }

            this.nameText.setText(data.getTitle());
            this.introText.setText(data.getDescription());
            // Topic rows have no like count, so the heart is removed from the layout with GONE.
            this.heartIcon.setVisibility(View.GONE);
            Glide.with(cover.getContext())
                    .load(data.getImage1())
                    .into(cover);

            removeLayout.setOnClickListener(v ->
                    onRemoveTopicClicked(EditCollectionAdapter.this,
                    data, this, v));
        }
    }

    /**
     * Told the id of a removed item when its remove control is tapped, before the row fades out.
     */
    public interface OnItemRemoveListener {
        void onRemoveItem(int id);
    }
}
