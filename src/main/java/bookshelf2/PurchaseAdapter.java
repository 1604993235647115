/*
 * Shows purchased books as cards from a list that the adapter owns and replaces as a whole.
 * replaceItems and clear rewrite the list and redraw every row with notifyDataSetChanged.
 * onBindViewHolder delegates to the holder, which looks up its data by binding position and shows
 * the name, cover, new badge and remaining rent time. Card clicks send the purchase id to an
 * optional listener.
 */
package bookshelf2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.PurchaseBookDataSet;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder> {
    public interface OnPurchaseClickListener {
        void onItemClick(int purchaseId);
    }

    private final LayoutInflater inflater;
    private OnPurchaseClickListener listener;
    /**
     * getItems returns this live list, so any outside edit must be followed by a notify call for
     * the rows to update.
     */
    private final List<PurchaseBookDataSet> items = new ArrayList<>();

    public PurchaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final List<PurchaseBookDataSet> getItems() {
        return items;
    }

    public final void setListener(OnPurchaseClickListener mOnItemCheckListener) {
        listener = mOnItemCheckListener;
    }

    public final OnPurchaseClickListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewholder_purchase_bookshelf_recycleview_item, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the elements of newList instead of keeping the reference, so later changes to newList
     * do not reach the adapter; every row is then rebound.
     */
    public final void replaceItems(List<PurchaseBookDataSet> newList) {
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
    }

    public final class PurchaseViewHolder extends RecyclerView.ViewHolder {
        private final TextView newBadge;
        private final LinearLayout rentingLayout;
        private final TextView deadline;
        private final ImageView icon;
        private final TextView name;
        private final LinearLayout container;

        public PurchaseViewHolder(View view) {
            super(view);

            newBadge = view.findViewById(R.id.tvNewBadgePurchaseItemBookShelf);
            rentingLayout = view.findViewById(R.id.vgRentingPurchaseItemBookShelf);
            deadline = view.findViewById(R.id.tvDeadlinePurchaseItemBookShelf);
            icon = view.findViewById(R.id.imgPurchaseItemBookShelf);
            name = view.findViewById(R.id.tvNameBookShelfBadge);
            container = view.findViewById(R.id.vgPurchaseItem);

        }

        public final void bind(int position) {


            // Uses the holder's binding position rather than the position argument; getOrNull
            // yields null when it is out of range, for example -1, and the row then keeps its
            // previous content.
            PurchaseBookDataSet data = CollectionsKt.getOrNull(getItems(), getBindingAdapterPosition());
            if (data == null) {
                return;
            }

            name.setText(data.getName());
            Glide.with(icon.getContext()).load(data.getImage1()).into(icon);

            if(data.is_new() == 1){
                newBadge.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space, unlike GONE.
                newBadge.setVisibility(View.INVISIBLE);
            }

            // Whether the rent row shows depends on time_left, but the figure shown comes from the
            // fractional hour_left.
            if(data.getTime_left() != 0){
               float hour = data.getHour_left();
               rentingLayout.setVisibility(View.VISIBLE);
               // For more than 24 hours, 50.5 floors to 50 and divides to 2 days with a remainder
               // of 50.5 - 48 = 2.5, so the day-and-hour text is used; 48.0 leaves 0 and shows
               // days only. Values of 24 or less show the raw hours.
               if(hour > 24){
                   //Calculate how many days left for total rent window
                   final int dayInt = (int) Math.floor(hour)/24;

                   //Calculate the hour left for the day in rent window the book is still availible
                   float hourLeftFloat = hour - (dayInt * 24);

                   //If there is 0 hour left for that day show rent end day only, else show rent end day hour left
                   if(hourLeftFloat == 0){
                       deadline.setText(itemView.getContext().getResources().getString(R.string.bookshelf_rent_end_day,dayInt));
                   }else{
                       deadline.setText(itemView.getContext().getResources().getString(R.string.bookshelf_rent_end_day_hour, dayInt, hourLeftFloat));
                   }
               } else {
                   deadline.setText(itemView.getContext().getResources().getString(R.string.bookshelf_rent_end_hour, hour));
               }

            } else {
                //set rentingLayout to gone when book is not in renting status
                rentingLayout.setVisibility(View.GONE);
            }

            // Sends the id of the data captured at bind time, and the listener is read when the
            // click happens.
            container.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(data.getId());
                }
             });

        }
    }
}
