/*
 * Shows a list of chapters in a RecyclerView through a ListAdapter, which diffs each submitted
 * list by chapter id and then by equals. Each view holder looks up its views once, and bind() then
 * fills in the cover, titles, date, like count and read shading. It also picks one purchase state
 * per row: bought, rented, free, or paid with coin and point prices. A click on the card looks up
 * the item at the holder's current position and passes its id and data to the listener. That
 * listener is called without a null check, so setListener must run before any row can be clicked.
 */
package app.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ChapterDataSet;

import java.text.DecimalFormat;
import java.util.List;
import java.util.stream.Collectors;

import ui.ViewIds;

public final class ChapterListAdapter extends ListAdapter<ChapterDataSet, ChapterListAdapter.ChapterViewHolder> {


    public interface OnItemCheckListener {
        void onItemChecked(int id, @NonNull ChapterDataSet data);
    }

    public static final class ChapterDiffCallback extends DiffUtil.ItemCallback<ChapterDataSet> {

        @Override
        public boolean areItemsTheSame(@NonNull ChapterDataSet oldItem, @NonNull ChapterDataSet newItem) {
            // Matching ids mean the same chapter, so the diff moves or updates that row instead of
            // removing and re-adding it.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChapterDataSet oldItem, @NonNull ChapterDataSet newItem) {
            // When ChapterDataSet.equals reports any difference, the row with the same id is
            // rebound in place.
            return oldItem.equals(newItem);
        }
    }

    public final class ChapterViewHolder extends RecyclerView.ViewHolder {

        private final Context context;

        private final ImageView workIcon;

        private final TextView chapterText;

        private final TextView titleText;

        private final TextView dateText;

        private final ImageView heartIcon;

        private final TextView heartCountText;

        private final TextView rentDateText;

        private final ConstraintLayout rentLayout;

        private final TextView freeWatchText;

        private CardView chapterCardView;

        private final Group rentGroup;
        private final Group coinGroup;
        private final Group pointGroup;

        private final TextView coinCountText;
        private final TextView pointCountText;

        public ChapterViewHolder(@NonNull View view) {
            super(view);
            context = view.getContext();
            workIcon = view.findViewById(R.id.workIconImageView);
            chapterText = view.findViewById(R.id.chapterTextView);
            titleText = view.findViewById(R.id.worksTitleTextView);
            dateText = view.findViewById(R.id.dateTextView);
            heartIcon = view.findViewById(R.id.heartImageView);
            heartCountText = view.findViewById(R.id.heartCountTextView);
            rentDateText = view.findViewById(R.id.rentDateTextView);
            // The group and count views come from ViewIds rather than R.id, and bind() shows or
            // hides them per purchase state.
            rentGroup = view.findViewById(ViewIds.group_rent);
            coinGroup = view.findViewById(ViewIds.group_coin);

            pointGroup = view.findViewById(ViewIds.group_point);
            coinCountText = view.findViewById(ViewIds.tv_coin_count);
            pointCountText = view.findViewById(ViewIds.tv_point_count);
            rentLayout = view.findViewById(R.id.rentConstraintLayout);
            chapterCardView = view.findViewById(R.id.worksChapterCardView);
            freeWatchText = view.findViewById(R.id.tv_free_watch);
            ConstraintLayout chapterLayout = view.findViewById(R.id.cl_works_chapter);

            chapterCardView.setOnClickListener(v -> {
                // getOrNull returns null when the position is NO_POSITION (-1) or past the end of
                // the current list, which can happen during an update, so such clicks are dropped.
                ChapterDataSet data = kotlin.collections.CollectionsKt.getOrNull(getCurrentList(), getBindingAdapterPosition());
                if(data != null){
                    getListener().onItemChecked(data.getId(), data);
                }
            });
        }

        public final void bind(@NonNull ChapterDataSet data) {
            Glide.with(workIcon.getContext()).load(data.getImage1()).into(workIcon);
            chapterText.setText(data.getVol_name());
            titleText.setText(data.getName());
            // Only the text before the first space is kept, so a "date time" value shows just its
            // date part; a null value shows an empty string.
            dateText.setText(data.getOnline_at() != null ? data.getOnline_at().split(" ", -1)[0] : "");
            // Every purchase branch below sets rentLayout again, so this expiry-based visibility
            // never survives to the screen.
            if (data.getExpiry_at() == null) rentLayout.setVisibility(View.INVISIBLE);
            else rentLayout.setVisibility(View.VISIBLE);
            if (data.is_like() == 1) heartIcon.setImageResource(R.drawable.ic_ccc_24_serial_heart);
            else heartIcon.setImageResource(R.drawable.ic_ccc_24_serial_heart_line);
            DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
            // Counts above 10000 are shown in units of ten thousand with at most two decimals:
            // 12345 becomes 1.2345 and displays as "1.23". Exactly 10000 is not greater, so it
            // shows as "10,000".
            if (data.getLike_count() > 10000)
                heartCountText.setText(decimalFormat.format(data.getLike_count() / 10000f));
            else heartCountText.setText(decimalFormat.format(data.getLike_count()));
            if (data.is_readed() == 1)
                chapterCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorEEEEEE));
            else
                chapterCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorFFFFFF));
            // The branches run in priority order, so a chapter flagged as both bought and rented
            // shows as bought, and a rented one never reaches the free check.
            if (data.is_buy() == 1) {
                hideOptionalViews();
                rentLayout.setVisibility(View.INVISIBLE);
            } else if (data.is_rent() == 1) {
                hideOptionalViews();
                rentLayout.setVisibility(View.VISIBLE);
                // Under 24 hours left, the hours are shown; otherwise the end date is taken from
                // the first 10 characters of expiry_at. In that case expiry_at must be at least 10
                // characters long, or substring throws; if it is null, null is passed into the
                // format string.
                rentDateText.setText(data.getHour_left() != null && data.getHour_left().floatValue() < 24f ? context.getString(R.string.bookshelf_rent_hour_left, data.getHour_left()) : context.getString(R.string.bookshelf_rent_end, data.getExpiry_at() != null ? data.getExpiry_at().substring(0, 10) : null));
            } else if (data.is_free() == 1 || data.getSales_plan() == 0) {
                // A free chapter, or one with sales plan 0, shows only the rent group and no
                // prices.
                showRentGroupOnly();
            } else {
                rentGroup.setVisibility(View.GONE);
                rentLayout.setVisibility(View.INVISIBLE);

                // A null free_day hides the hint. A value of 0 shows the "soon" text, and any
                // other value is inserted as the countdown number.
                if (data.getFree_day() != null) {
                    freeWatchText.setVisibility(View.VISIBLE);
                    freeWatchText.setText(data.getFree_day() == 0 ? itemView.getContext().getString(R.string.works_free_watch_soon) : itemView.getContext().getString(R.string.works_free_watch_countdown, data.getFree_day()));
                } else {
                    freeWatchText.setVisibility(View.GONE);
                }
                updateRewards(data);
            }
        }

        private void updateRewards(@NonNull ChapterDataSet data){
            // Null prices become 0 and zeros are filtered out, so the smaller non-zero price is
            // shown. Buy 50 and rent 30 shows 30; buy 50 and rent 0 shows 50; both 0 or null gives
            // null from minOrNull and hides the coin group.
            List<Integer> coinsList = kotlin.collections.CollectionsKt.listOf(
                    data.getBuy_coin() != null ? data.getBuy_coin() : 0,
                    data.getRent_coin() != null ? data.getRent_coin() : 0
            );

            Integer coin = kotlin.collections.CollectionsKt.minOrNull(
                    coinsList.stream()
                            .filter(i -> i != 0)
                            .collect(Collectors.toList())
            );

            if (coin == null) {
                coinGroup.setVisibility(View.GONE);
            } else {
                coinCountText.setText(coin.toString());
                coinGroup.setVisibility(View.VISIBLE);
            }

            List<Integer> pointsList = kotlin.collections.CollectionsKt.listOf(
                    data.getBuy_point() != null ? data.getBuy_point() : 0,
                    data.getRent_point() != null ? data.getRent_point() : 0
            );

            // Points follow the same rule as coins: the smallest non-zero value of buy and rent
            // points, or the group is hidden when both are 0 or null.
            Integer point = kotlin.collections.CollectionsKt.minOrNull(
                    pointsList.stream()
                            .filter(i -> i != 0)
                            .collect(Collectors.toList())
            );
            if (point == null) {
                pointGroup.setVisibility(View.GONE);
            } else {
                pointCountText.setText(point.toString());
                pointGroup.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Used by the bought and rented branches; rentLayout is left for the caller, which sets it
         * differently in each case.
         */
        private void hideOptionalViews(){
            freeWatchText.setVisibility(View.GONE);
            rentGroup.setVisibility(View.GONE);
            pointGroup.setVisibility(View.GONE);
            coinGroup.setVisibility(View.GONE);
        }
        /**
         * Besides showing the rent group, this hides every other optional view so nothing from a
         * paid item remains when the holder is recycled.
         */
        private void showRentGroupOnly(){
            rentGroup.setVisibility(View.VISIBLE);
            rentLayout.setVisibility(View.INVISIBLE);
            freeWatchText.setVisibility(View.GONE);
            pointGroup.setVisibility(View.GONE);
            coinGroup.setVisibility(View.GONE);
        }
    }

    public final OnItemCheckListener getListener() {
        return listener;
    }

    /**
     * Stays null until setListener is called.
     */
    private OnItemCheckListener listener;

    public ChapterListAdapter() {
        // The diff callback lets submitList compute row changes against the previous list.
        super(new ChapterDiffCallback());
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout params resolve.
        return new ChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_works_menu_recyclerview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        // A position outside the current list returns early, leaving the holder showing whatever
        // it was last bound to.
        final ChapterDataSet data = kotlin.collections.CollectionsKt.getOrNull(getCurrentList(), position);
        if (data == null) return;
        holder.bind(data);
    }

    public final void setListener(@NonNull OnItemCheckListener mOnItemCheckListener) {
        listener = mOnItemCheckListener;
    }


}
