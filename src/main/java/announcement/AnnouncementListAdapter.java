/*
 * Shows a complete in-memory list of announcements, with type name and title per row, in a
 * RecyclerView. replaceItems swaps the whole list and redraws every row. Each row's click looks up
 * the announcement id at the position captured in bind and passes it to the listener, if one is
 * set. The divider under the last row is hidden.
 */
package announcement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Announcement;

import java.util.ArrayList;
import java.util.List;

import ui.ids.ViewIds;

final public class AnnouncementListAdapter extends RecyclerView.Adapter<AnnouncementListAdapter.AnnouncementListHolder> {


    public final List<Announcement> getItems() {
        return this.items;
    }

    /**
     * This list is owned by the adapter, and getItems hands out the same instance, so changes made
     * to it from outside show on screen only after a notify call.
     */
    private final List<Announcement> items = new ArrayList<>();

    private final LayoutInflater inflater;

    @Override
    public AnnouncementListAdapter.AnnouncementListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewholder_announcement_list_recycleview_item, parent, false);
        return new AnnouncementListHolder(view);
    }

    @Override
    public void onBindViewHolder(AnnouncementListAdapter.AnnouncementListHolder holder, int position) {
        holder.bind(position);
    }

    public final class AnnouncementListHolder extends RecyclerView.ViewHolder {
        private final TextView typeText;
        private final TextView titleText;
        private final ConstraintLayout layout;
        private final View divider;

        public AnnouncementListHolder(View view) {
            super(view);
            typeText = view.findViewById(ViewIds.announcementListType);
            titleText = view.findViewById(ViewIds.announcementListTitle);
            View divider = view.findViewById(ViewIds.announcementListDivider);
            layout = view.findViewById(ViewIds.announcementListLayout);
            this.divider = view.findViewById(ViewIds.announcementListDivider);
        }

        /**
         * The id is read from the list at click time, using the position captured in bind. With no
         * listener set, the click is ignored.
         */
        private final void notifyItemClick(AnnouncementListAdapter adapter, int position, View it) {
            OnItemClickListener listener = adapter.getListener();
            if(listener != null) {
                listener.onItemClick(adapter.getItems().get(position).getId());
            }
        }

        public final void bind(final int position) {
            titleText.setText(items.get(position).getTitle());
            typeText.setText(items.get(position).getType_name());
            // The listener goes on the inner layout, not on the row's root view, so only that area
            // reacts to taps.
            layout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    notifyItemClick(AnnouncementListAdapter.this, position, v);
                }
            });
            // Only the last row hides its divider. For example, with 3 items the row at position 2
            // gets INVISIBLE, which keeps the divider's space so row heights stay equal.
            if (getBindingAdapterPosition() == getItemCount()-1){
                divider.setVisibility(View.INVISIBLE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    public AnnouncementListAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears and refills the adapter's own list, then notifyDataSetChanged rebinds every row,
     * which also recomputes which row is last and hides its divider.
     */
    public final void replaceItems(List<Announcement> newList) {
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * Receives the announcement id, not the row position.
         */
        void onItemClick(int id);
    }

    private OnItemClickListener listener;

    public final void setListener(OnItemClickListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    public final OnItemClickListener getListener() {
        return this.listener;
    }
}
