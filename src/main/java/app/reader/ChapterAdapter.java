/*
 * Lists chapters for a reader menu from an internal list, which setData replaces together with the
 * id of the selected chapter. Binding styles each row in three layers: first the default colors
 * and a gray heart, then the read-state overrides, then the selected-chapter highlight. A later
 * layer wins wherever the layers overlap. A tap on a row's card passes the chapter at the bound
 * index to the listener, which must have been set beforehand.
 */
package app.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ChapterDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    @Nullable
    private ChapterAdapter.OnChapterClickListener listener;

    private final Context context;

    private final LayoutInflater inflater;

    private final List<ChapterDataSet> chapters = new ArrayList<>();

    /**
     * Compared with each chapter's id during bind; it is zero until setData is called.
     */
    private int selectedChapterId;

    public interface OnChapterClickListener {
        void onChapterClick(final ChapterDataSet chapter);
    }

    public final class ChapterViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private TextView volumeText;
        private TextView dateText;
        private TextView titleText;
        private ConstraintLayout layout;
        private ImageView heartImage;
        private TextView heartCountText;
        private CardView cardView;

        @SuppressWarnings("this-escape")
        public ChapterViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.readerChapterIconImageView);
            volumeText = view.findViewById(R.id.readerChapterTextView);
            dateText = view.findViewById(R.id.readerChapterDateTextView);
            titleText = view.findViewById(R.id.readerChapterTitleTextView);
            layout = view.findViewById(R.id.readerChapterLayout);
            heartImage = view.findViewById(R.id.readerChapterHeartImageView);
            heartCountText = view.findViewById(R.id.readerChapterHeartCountTextView);
            cardView = view.findViewById(R.id.readerChapterCardView);
        }

        /**
         * Takes the adapter position and reads every field from chapters at that index, so the
         * index must be within the list size when bind runs.
         */
        public final void bind(int index) {
            Glide.with(iconImage.getContext())
                    .load(chapters.get(index).getImage1())
                    .into(iconImage);

            volumeText.setText(chapters.get(index).getVol_name());
            titleText.setText(chapters.get(index).getName());

            // Only the date part of "date time" is shown
            var onlineAt = chapters.get(index).getOnline_at();
            // Splitting on a single space and taking the first piece keeps only the text before
            // the first space. For example, "day time" becomes "day", a value with no spaces is
            // shown whole, and null becomes empty text.
            onlineAt = onlineAt == null ? "" : CollectionsKt.getOrNull(StringsKt.split(onlineAt, new String[]{" "}, false, 0), 0);
            // Keeps setText from ever receiving null when getOrNull finds no first piece.
            onlineAt = onlineAt == null ? "" : onlineAt;
            dateText.setText(onlineAt);

            // These resets come first because holders are recycled; without them, a row that
            // earlier showed a read or selected chapter would keep those colors.
            heartImage.setImageResource(R.drawable.ic_ccc_24_serial_heart_gray);
            volumeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color444444));
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color444444));
            dateText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBBBBBB));
            heartCountText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBBBBBB));

            heartCountText.setText(String.valueOf(chapters.get(index).getLike_count()));

            // A chapter counts as read only when is_readed equals exactly 1; any other value gets
            // the unread background.
            if (chapters.get(index).is_readed() == 1) {
                layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorDCDCDC));
                dateText.setTextColor(ContextCompat.getColor(getContext(), R.color.color999999));
                heartCountText.setTextColor(ContextCompat.getColor(getContext(), R.color.color999999));
            } else {
                layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorF6F6F6));
            }

            // Checked after the read state, so a selected chapter shows the highlight even when it
            // is read; its background, heart and text colors replace the ones set above.
            if (getSelectedChapterId() == chapters.get(index).getId()) {
                layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorFFFACC));
                heartImage.setImageResource(R.drawable.ic_ccc_24_serial_heart_gold);
                volumeText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorE69312));
                titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorE69312));
                dateText.setTextColor(ContextCompat.getColor(getContext(), R.color.color999999));
                heartCountText.setTextColor(ContextCompat.getColor(getContext(), R.color.color999999));
            }

            // The listener is fetched when the tap happens, while index is the position captured
            // at this bind.
            cardView.setOnClickListener(view -> {
                ChapterAdapter.OnChapterClickListener clickListener = getListener();
                // Throws NullPointerException when setListener was never called, so a listener is
                // required before any card is tapped.
                Objects.requireNonNull(clickListener);
                clickListener.onChapterClick(chapters.get(index));
            });
        }
    }

    public ChapterAdapter(@NonNull Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ChapterAdapter.ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewholder_reader_leftmenu_recycleview_item, parent, false);
        return new ChapterAdapter.ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterAdapter.ChapterViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    public void setListener(@NonNull OnChapterClickListener listener) {
        this.listener = listener;
    }

    public @Nullable
    ChapterAdapter.OnChapterClickListener getListener() {
        return this.listener;
    }

    public Context getContext() {
        return this.context;
    }

    public int getSelectedChapterId() {
        return this.selectedChapterId;
    }

    /**
     * Returns the live internal list, not a copy; changes made through it skip
     * notifyDataSetChanged.
     */
    public List<ChapterDataSet> getChapters() {
        return this.chapters;
    }

    /**
     * Items and selection are set together and followed by a full refresh, since a new selected id
     * can change the styling of any row.
     */
    public void setData(@NonNull List<ChapterDataSet> list, int selectedId) {
        chapters.clear();
        chapters.addAll(list);
        this.selectedChapterId = selectedId;
        this.notifyDataSetChanged();
    }
}
