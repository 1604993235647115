/*
 * Shows a list of achievement records in a RecyclerView, with each row showing an image, a name, a
 * description and a button that is enabled only for owned items. The adapter keeps the current
 * list and diffs updates through AchievementDiffCallback. Each holder fills its views in bind. On
 * a button press it looks up its row's record at that moment and hands it to the listener given at
 * construction, and the owning screen decides what applying an achievement does.
 */
package achievement.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.AchievementData;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import res.ViewIds;
import app.settings.ClickGuard;

public final class AchievementAdapter
        extends ListAdapter<AchievementData, AchievementAdapter.AchievementViewHolder> {
    /**
     * Receives the record of the pressed row; it is held for the adapter's lifetime and every
     * holder reads it through getListener.
     */
    private final OnAchievementClickListener listener;

    public AchievementAdapter(OnAchievementClickListener listener) {
        super(new AchievementDiffCallback());
        this.listener = listener;
    }

    public final OnAchievementClickListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(AchievementViewHolder viewHolder, int position) {
        // getOrNull yields null for any position outside the current list, so an out-of-range
        // position leaves the holder untouched instead of throwing.
        AchievementData achievement = CollectionsKt.getOrNull(getCurrentList(), position);
        if (achievement == null) {
            return;
        }
        viewHolder.bind(achievement);
    }

    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false);
        return new AchievementViewHolder(view);
    }

    public interface OnAchievementClickListener {
        void onAchievementClick(AchievementData achievement);
    }

    public final class AchievementViewHolder extends RecyclerView.ViewHolder {
        private final Resources resources;
        private final ShapeableImageView image;
        private final MaterialTextView nameView;
        private final MaterialTextView descriptionView;
        private final MaterialButton applyButton;

        public AchievementViewHolder(View view) {
            super(view);
            resources = view.getContext().getResources();
            image = (ShapeableImageView) view.findViewById(ViewIds.imgAchievement);
            nameView = (MaterialTextView) view.findViewById(ViewIds.tvAchievementName);
            descriptionView = (MaterialTextView) view.findViewById(ViewIds.tvGetWay);
            applyButton = (MaterialButton) view.findViewById(ViewIds.btnApply);
            // Look up the item at click time so recycled holders act on the current row.
            ClickGuard.setGuardedClickListener(applyButton, () -> {
                OnAchievementClickListener clickListener = getListener();
                // getBindingAdapterPosition is -1 (NO_POSITION) while the holder is not bound to a
                // row; getOrNull then returns null, so such a click is ignored.
                AchievementData achievement = CollectionsKt.getOrNull(getCurrentList(), getBindingAdapterPosition());
                if (achievement != null) {
                    clickListener.onAchievementClick(achievement);
                }
                // The callback is a Kotlin function returning Unit, hence the explicit Unit value.
                return Unit.INSTANCE;
            });
        }

        public final void bind(AchievementData achievement) {
            Glide.with(image.getContext()).load(achievement.getImage()).into(image);

            String name = achievement.getName();
            nameView.setText(name == null ? "" : name);
            String description = achievement.getDescription();
            descriptionView.setText(resources.getString(
                    R.string.achievement_get_way,
                    description != null ? description : ""));

            // Only the exact value 1 counts as owned; 0 or any other value takes the not-owned
            // branch.
            boolean isOwned = achievement.is_have() == 1;
            if (isOwned) {
                image.setAlpha(1.0F);
                nameView.setAlpha(1.0F);
                applyButton.setText(resources.getString(R.string.achievement_apply));
            } else {
                image.setAlpha(0.5F);
                nameView.setAlpha(0.5F);
                applyButton.setText(resources.getString(R.string.achievement_not_owned));
            }
            // A disabled button cannot be clicked, so through this binding the listener only
            // receives owned achievements. Both branches set alpha, text and enabled state, which
            // overwrites whatever a recycled holder showed before.
            applyButton.setEnabled(isOwned);
        }
    }

    public static final class AchievementDiffCallback extends DiffUtil.ItemCallback<AchievementData> {
        @Override
        public boolean areItemsTheSame(AchievementData oldItem, AchievementData newItem) {
            // Rows are matched by id, so a record whose name or image changed but whose id stayed
            // the same updates the existing row rather than replacing it.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(AchievementData oldItem, AchievementData newItem) {
            // Uses the record's equals and also handles nulls; when it returns false, the matched
            // row is rebound with the new record.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
