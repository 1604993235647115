/*
 * Shows a paged list of announcements in a RecyclerView, filling each row with the type name,
 * title, first ten characters of the online timestamp and description. Clicks on a row are routed
 * through notifyItemClick, which sends the announcement id to a listener set from outside. The
 * diff callback lets the paging base match rows by id and rebind them when their data is no longer
 * equal.
 */
package announcement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.AnnouncementDataSet;

import java.util.ArrayList;

import androidx.paging.PagedListAdapter;

final public class AnnouncementAdapter extends PagedListAdapter<AnnouncementDataSet, AnnouncementAdapter.AnnouncementHolder> {

    private final LayoutInflater inflater;
    private OnItemClickListener listener;

    public AnnouncementAdapter(Context context) {
        // The diff callback goes to the paging base, which uses it to work out inserted, removed
        // and changed rows whenever a new paged list is submitted.
        super(new AnnouncementAdapter.AnnouncementDiffCallback());
        new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AnnouncementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.viewholder_announcements_information_recycleview_item, parent, false);
        return new AnnouncementHolder(view);
    }

    @Override
    public void onBindViewHolder(AnnouncementHolder holder, int position) {
        // getItem returns null for a position whose page is not loaded yet; such a holder is not
        // bound and keeps whatever text it showed before.
        AnnouncementDataSet dataSet = getItem(position);
        if (dataSet != null) {
            holder.bind(dataSet);
        }
    }

    final public class AnnouncementHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView typeText;
        private final TextView titleText;
        private final TextView dateText;
        private final TextView contentText;

        /**
         * The four text views are looked up once per holder, so bind only has to set text on
         * rebinding.
         */
        public AnnouncementHolder(View view) {
            super(view);
            this.rootView = view;
            this.typeText = view.findViewById(R.id.tvTypeAnnouncementItem);
            this.titleText = view.findViewById(R.id.tvTitleAnnouncementItem);
            this.dateText = view.findViewById(R.id.tvDateAnnouncementItem);
            this.contentText = view.findViewById(R.id.tvContentsAnnouncementItem);
            View divider = view.findViewById(R.id.divAnnouncementItem);
            ConstraintLayout layout = view.findViewById(R.id.vgAnnouncementItem);
        }

        public final void bind(AnnouncementDataSet data) {
            this.typeText.setText(data.getType().getName());
            this.titleText.setText(data.getTitle());
            TextView dateView = this.dateText;
            // Keeps only the first ten characters, so a timestamp shaped like "YYYY-MM-DD
            // hh:mm:ss" shows as "YYYY-MM-DD"; a string shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            String onlineDate = data.getOnline_at().substring(0,10);
            dateView.setText(onlineDate);
            this.contentText.setText(data.getDescription());
            // A new click listener is set on every bind so it captures this row's current item,
            // and a recycled holder does not report the item it showed before.
            this.rootView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    notifyItemClick(AnnouncementAdapter.this, data, it);
                }

            }));
        }
    }


    public final void setListener(OnItemClickListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    public final OnItemClickListener getListener() {
        return this.listener;
    }

    /**
     * The listener is read at click time, so one set after binding still gets clicks; with no
     * listener the click is ignored. The announcement id is passed, not the row position.
     */
    private static final void notifyItemClick(AnnouncementAdapter adapter, AnnouncementDataSet data, View view) {
        OnItemClickListener listener = adapter.getListener();
        if (listener != null) {
            listener.onItemClick(data.getId());
        }
    }

    public static final class AnnouncementDiffCallback extends DiffUtil.ItemCallback<AnnouncementDataSet> {
        @Override
        public boolean areContentsTheSame(AnnouncementDataSet oldItem, AnnouncementDataSet newItem) {
            // Relies on AnnouncementDataSet.equals; when it returns false for the same id, the row
            // is rebound with the new data.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(AnnouncementDataSet oldItem, AnnouncementDataSet newItem) {
            // Rows with equal ids are treated as the same item, so an update is shown in place
            // rather than as a removal and an insertion.
            return oldItem.getId() == newItem.getId();
        }
    }

    /**
     * Listener for recycler item click listener
     */
    public interface OnItemClickListener {
        /**
         * Receives the announcement id from notifyItemClick, despite the parameter name.
         */
        void onItemClick(int position);
    }



}
