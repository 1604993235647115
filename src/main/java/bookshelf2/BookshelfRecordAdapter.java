/*
 * Shows a user's reading history of books and topics in a paged RecyclerView list, with a
 * different row layout for each kind. A PagedListAdapter supplies items, and DiffCallback tells it
 * which rows changed by comparing ids and then equality. getItemViewType picks the row type,
 * onCreateViewHolder inflates the layout for it, and onBindViewHolder passes each item to bindBook
 * or bindTopic. Row clicks and share taps go to an OnItemCheckListener, which is read from the
 * adapter only when a click happens, so it can be set before or after rows are bound.
 */
package bookshelf2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.IReadData;
import com.melvitix.ccc.network.datamodel.ReadBookDataSet;
import com.melvitix.ccc.network.datamodel.ReadTopicDataSet;

import java.util.ArrayList;

import kotlin.Unit;
import app.settings.ClickGuard;
import androidx.paging.PagedListAdapter;
import kotlin.jvm.functions.Function0;

/**
 * Paged adapter over mixed IReadData items, where each book or topic row is bound by its own view
 * holder subclass.
 */
public final class BookshelfRecordAdapter extends PagedListAdapter<IReadData, BookshelfRecordAdapter.BaseViewHolder> {

    /**
     * onCreateViewHolder inflates the book layout only for this value and the topic layout for
     * every other value.
     */
    private static final int viewTypeBook = 0;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Stays null until setListener is called; while it is null, taps on rows and share buttons do
     * nothing.
     */
    @Nullable private OnItemCheckListener listener;

    /**
     * Lets the paging adapter work out, when a new list arrives, which rows to keep, rebind,
     * insert or remove.
     */
    public static final class DiffCallback extends DiffUtil.ItemCallback<IReadData> {

        @Override
        public boolean areItemsTheSame(@NonNull IReadData oldItem, @NonNull IReadData newItem) {
            // Items count as the same only when both are the same concrete type and have equal
            // ids, so a book and a topic with the same id are still different rows.
            if (oldItem instanceof ReadBookDataSet && newItem instanceof ReadBookDataSet) {
                return ((ReadBookDataSet) oldItem).getId() == ((ReadBookDataSet) newItem).getId();
            } else if (oldItem instanceof ReadTopicDataSet && newItem instanceof ReadTopicDataSet) {
                return ((ReadTopicDataSet) oldItem).getId() == ((ReadTopicDataSet) newItem).getId();
            } else {
                return false;
            }
        }

        @Override
        public boolean areContentsTheSame(@NonNull IReadData oldItem, @NonNull IReadData newItem) {
            // Once identity matches, equals decides whether the row must be rebound; mixed or
            // unknown types always report changed.
            if (oldItem instanceof ReadBookDataSet && newItem instanceof ReadBookDataSet) {
                return oldItem.equals(newItem);
            } else if (oldItem instanceof ReadTopicDataSet && newItem instanceof ReadTopicDataSet) {
                return oldItem.equals(newItem);
            } else {
                return false;
            }
        }
    }

    public BookshelfRecordAdapter(Context context) {
        // Passing the callback to super lets the paging adapter run its list diffing against it.
        super(new DiffCallback());

        this.context = context;
        new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(context);
        this.inflater = inflater;
    }

    @Override
    public int getItemViewType(int position) {
        // Topics get the topic view type, and anything else (books, or a null item) gets the book
        // view type.
        return getItem(position) instanceof ReadTopicDataSet ?
                CollectAdapter.getViewTypeTopic() : CollectAdapter.getViewTypeBook();
    }

    @Nullable
    public final OnItemCheckListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // getItem can return null, for example for a paging placeholder. A null item matches
        // neither branch, so the holder keeps whatever it showed before.
        IReadData data = getItem(position);

        if(data instanceof ReadTopicDataSet) {
            holder.bindTopic((ReadTopicDataSet) data);
        } else if(data instanceof ReadBookDataSet) {
            holder.bindBook((ReadBookDataSet) data);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // Only the book type gets a BookViewHolder, and every other type falls back to the topic
        // layout and holder.
        if (viewType == viewTypeBook) {
            view = inflater.inflate(R.layout.viewholder_record_bookshelf_recycleview_item,
                    parent, false);
            return new BookViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.viewholder_read_topic_bookshelf_recycleview_item,
                    parent, false);
            return new TopicViewHolder(view);
        }
    }

    public final void setListener(@NonNull OnItemCheckListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    /**
     * Both row types share this base, so onBindViewHolder can dispatch without knowing the
     * concrete holder class.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        public BaseViewHolder(View view) {
            super(view);

            this.rootView = view;
        }

        public final View getRootView() {
            return rootView;
        }

        /**
         * The defaults do nothing, and each subclass overrides only the method for its own data,
         * so a wrong-type bind leaves the row unchanged.
         */
        public void bindBook(@NonNull ReadBookDataSet data) {}

        public void bindTopic(@NonNull ReadTopicDataSet data) {}
    }

    public final class BookViewHolder extends BaseViewHolder {

        private final ImageView cover;
        private final TextView nameText;
        private final TextView lastReadText;
        private final ImageButton shareButton;
        private final LinearLayout container;

        public BookViewHolder(View view) {
            super(view);

            cover = view.findViewById(R.id.imgRecordItemBookShelf);
            nameText = view.findViewById(R.id.tvNameBookShelfBadge);
            container = view.findViewById(R.id.vgRecordItem);
            lastReadText = view.findViewById(R.id.tvLastReadTimeRecordItemBookShelf);
            shareButton = view.findViewById(R.id.ibShareRecordItemBookShelf);
        }

        /**
         * Looks up the listener at click time rather than at bind time, so a listener set after
         * binding is still used.
         */
        private static void onBookClicked(BookshelfRecordAdapter adapter,
                                          @NonNull ReadBookDataSet data, View v) {
            OnItemCheckListener listener = adapter.getListener();

            if(listener != null) {
                listener.onBookClick(data.getId());
            }
        }

        @Override
        public void bindBook(@NonNull ReadBookDataSet data) {
            nameText.setText(data.getName());

            Glide.with(cover.getContext())
                    .load(data.getImage1())
                    .into(cover);

            // The last-read value is passed as the format argument of the bookshelf_last_read_time
            // string resource.
            lastReadText.setText(
                    getRootView().getContext().getString(
                    R.string.bookshelf_last_read_time,
                    data.getLast_readed_at())
            );

            // Set again on every bind so the lambda captures the data for this row, not the data
            // for an earlier row that used this recycled holder.
            container.setOnClickListener(view -> onBookClicked(BookshelfRecordAdapter.this, data, view));

            // The share tap is registered through ClickGuard with a Kotlin Function0, which is why
            // invoke has to return Unit.INSTANCE.
            ClickGuard.setGuardedClickListener(shareButton, new Function0() {
                @Override
                public Object invoke() {
                    notifyShare();
                    return Unit.INSTANCE;
                }

                public void notifyShare() {
                    OnItemCheckListener listener = BookshelfRecordAdapter.this.getListener();
                    if (listener != null) {
                        int id = data.getId();
                        String shareLink = data.getShare_link();
                        // With no share link there is nothing to pass on, so onShare is skipped
                        // even when a listener is set.
                        if (shareLink == null) {
                            return;
                        }
                        listener.onShare(id, shareLink);
                    }
                }
            });
        }
    }

    public final class TopicViewHolder extends BaseViewHolder {

        private final ImageView cover;
        private final TextView nameText;
        private final LinearLayout container;

        public TopicViewHolder(View view) {
            super(view);

            cover = view.findViewById(R.id.imgReadTopicItem);
            nameText = view.findViewById(R.id.tvNameReadTopic);
            container = view.findViewById(R.id.vgReadTopicItemBookShelf);
        }

        private static void onTopicClicked(BookshelfRecordAdapter adapter,
                                           @NonNull ReadTopicDataSet data, View v) {
            OnItemCheckListener listener = adapter.getListener();

            if(listener != null) {
                listener.onTopicClick(data.getId());
            }
        }

        @Override
        public void bindTopic(@NonNull ReadTopicDataSet data) {
            nameText.setText(data.getTitle());

            Glide.with(cover.getContext())
                    .load(data.getImage1())
                    .into(cover);

            // Like book rows, each bind replaces the click handler so it reports the id of the
            // topic shown now.
            container.setOnClickListener(view -> onTopicClicked(BookshelfRecordAdapter.this, data, view));
        }
    }
    
    /**
     * Callbacks to the host screen: ids for row taps, and a book id plus its share link for
     * sharing.
     */
    public interface OnItemCheckListener {
        void onBookClick(int id);
        void onTopicClick(int id);

        void onShare(int bookId, String link);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
