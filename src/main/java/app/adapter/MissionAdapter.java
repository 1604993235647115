/*
 * Shows mission entries (TaskDataSet) in a RecyclerView and reports a tap on a row as that
 * mission's id. setItems replaces the adapter's list and redraws. onBindViewHolder fetches the
 * entry by position and hands it to the holder's bind, which fills title, points, description, a
 * start or deadline date, progress and the divider. Each bind installs a click handler on the row
 * container that looks up the adapter's listener only when the tap happens.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.TaskDataSet;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.MissionViewHolder> {

    private final List<TaskDataSet> items = new ArrayList<>();
    private final LayoutInflater inflater;

    /**
     * Optional tap callback; while it is null, taps on rows do nothing.
     */
    @Nullable
    private OnMissionClickListener mListener;

    public MissionAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final class MissionViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout container;
        private final TextView titleText;
        private final TextView pointText;
        private final TextView introText;
        private final TextView progressText;
        private final ProgressBar progressBar;
        private final View divider;
        private final TextView dateText;
        private final ImageView comingSoonIcon;

        public MissionViewHolder(@NonNull View view) {
            super(view);
            this.container = view.findViewById(R.id.vgItemMission);
            this.titleText = view.findViewById(R.id.tvTitleMission);
            this.pointText = view.findViewById(R.id.tvNumPointMission);
            this.introText = view.findViewById(R.id.tvIntroMission);
            this.progressText = view.findViewById(R.id.tvProgressMission);
            this.progressBar = view.findViewById(R.id.progressMission);
            this.divider = view.findViewById(R.id.divMission);
            this.dateText = view.findViewById(R.id.tvDate);
            this.comingSoonIcon = view.findViewById(R.id.ivComingSoon);
        }

        public final void bind(@NonNull TaskDataSet data) {
            titleText.setText(data.getType().getName());
            // Points get a leading plus sign, so point 20 shows "+20".
            pointText.setText("+" + data.getPoint());
            introText.setText(data.getDescription());

            // is_future equal to 1 shows the coming-soon icon with a start date; any other value
            // hides the icon with GONE, freeing its space, and shows the deadline.
            if (data.is_future() == 1) {
                comingSoonIcon.setVisibility(View.VISIBLE);
                String onlineAt = data.getOnline_at();
                // Keeps only the text before the first space, e.g. "day time" gives "day"; a null
                // online_at becomes an empty string in the formatted text.
                String startDate = onlineAt != null
                        ? CollectionsKt.firstOrNull(StringsKt.split(onlineAt, new String[]{" "}, false, 0))
                        : null;
                dateText.setText(
                        itemView.getContext()
                                .getString(
                                        R.string.mission_startDate,
                                        startDate != null ? startDate : ""
                                )
                );
            } else {
                comingSoonIcon.setVisibility(View.GONE);
                // Same first-token rule on offline_at; a string with no space splits into itself,
                // so firstOrNull returns the whole string.
                String endDate = CollectionsKt.firstOrNull(StringsKt.split(data.getOffline_at(), new String[]{" "}, false, 0));
                dateText.setText(
                        itemView.getContext()
                                .getString(
                                        R.string.mission_deadline,
                                        endDate != null ? endDate : ""
                                )
                );
            }
            // Completed and total counts drive both views: 3 of 5 reads "3/5" and fills the bar to
            // 3 out of max 5.
            progressText.setText(data.getCompleted_count() + "/" + data.getCount());
            progressBar.setMax(data.getCount());
            progressBar.setProgress(data.getCompleted_count());

            // With this holder's adapter position equal to the last index, the divider is hidden;
            // INVISIBLE keeps the row height unchanged.
            if (getBindingAdapterPosition() == getItems().size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // The lambda captures this bind's entry, so a reused container reports the entry it
            // was last bound to; each bind replaces the earlier handler.
            container.setOnClickListener(view -> dispatchClick(MissionAdapter.this, data, view));
        }

        private static void dispatchClick(MissionAdapter adapter, TaskDataSet data, View it) {
            OnMissionClickListener listener;
            // The listener is read at tap time, so one assigned after binding still receives taps.
            if ((listener = adapter.getListener()) != null) {
                listener.onItemClick(data.getId());
            }
        }
    }

    @NonNull
    @Override
    public MissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewholder_user_mission_recycleview_item, parent, false);
        return new MissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MissionViewHolder holder, int position) {
        TaskDataSet data;
        // getOrNull returns null for a position outside the list, and the holder is then left
        // untouched.
        if ((data = CollectionsKt.getOrNull(getItems(), position)) == null) {
            return;
        }
        holder.bind(data);
    }

    public final void setItems(@NonNull List<TaskDataSet> newList) {
        this.items.clear();
        this.items.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public final List<TaskDataSet> getItems() {
        return this.items;
    }

    @Nullable
    public final OnMissionClickListener getListener() {
        return mListener;
    }

    public interface OnMissionClickListener {
        void onItemClick(int missionId);
    }
}
