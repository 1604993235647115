/*
 * Shows reading statistics as a grid of cards, one for each pair of an AchievementCategory and its
 * count. The category supplies the icon, title and unit resources, and the count is printed as
 * text. ReadRecordDiffCallback lets each new list update only the cards whose counts changed.
 */
package achievement.ui;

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
import com.melvitix.ccc.view.user.achievement.AchievementCategory;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import res.ViewIds;

public final class ReadRecordAdapter
        extends ListAdapter<Pair<AchievementCategory, Integer>, ReadRecordAdapter.ReadRecordViewHolder> {

    public ReadRecordAdapter() {
        super(new ReadRecordDiffCallback());
    }

    @Override
    public void onBindViewHolder(ReadRecordViewHolder viewHolder, int position) {
        // Positions past the end of the current list yield null and are skipped, leaving the
        // holder as it was.
        Pair<AchievementCategory, Integer> item = CollectionsKt.getOrNull(getCurrentList(), position);
        if (item == null) {
            return;
        }
        viewHolder.bind(item);
    }

    @Override
    public ReadRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_achievement_read_record, parent, false);
        return new ReadRecordViewHolder(view);
    }

    public final class ReadRecordViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView icon;
        private final MaterialTextView titleView;
        private final MaterialTextView countView;
        private final MaterialTextView subtitleView;

        public ReadRecordViewHolder(View view) {
            super(view);
            icon = (AppCompatImageView) view.findViewById(ViewIds.imgCategory);
            titleView = (MaterialTextView) view.findViewById(ViewIds.tvCategoryTitle);
            countView = (MaterialTextView) view.findViewById(ViewIds.tvCount);
            subtitleView = (MaterialTextView) view.findViewById(ViewIds.tvCategoryUnit);
        }

        public final void bind(Pair<? extends AchievementCategory, Integer> data) {
            AchievementCategory category = data.component1();
            // Unboxing the count throws if the pair carries a null Integer.
            int count = data.component2().intValue();
            // The icon is loaded from a resource id through Glide rather than set directly on the
            // view.
            Glide.with(icon.getContext())
                    .load(category.getIconRes())
                    .into(icon);
            titleView.setText(category.getTitleRes());
            // The count is shown as plain digits with no locale grouping, so 1200 becomes "1200".
            countView.setText(String.valueOf(count));
            subtitleView.setText(category.getUnitRes());
        }
    }

    public static final class ReadRecordDiffCallback
            extends DiffUtil.ItemCallback<Pair<AchievementCategory, Integer>> {
        @Override
        public boolean areItemsTheSame(Pair<AchievementCategory, Integer> oldItem,
                Pair<AchievementCategory, Integer> newItem) {
            // Categories are compared by identity, and each category appears once per list, so
            // each card stays tied to its category across updates.
            return oldItem.getFirst() == newItem.getFirst();
        }

        @Override
        public boolean areContentsTheSame(Pair<AchievementCategory, Integer> oldItem,
                Pair<AchievementCategory, Integer> newItem) {
            // Pair equality covers both category and count, so a change such as (HEART, 3) to
            // (HEART, 4) keeps the card but rebinds it with the new number.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
