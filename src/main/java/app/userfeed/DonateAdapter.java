/*
 * Shows a paged list of the user's donations as cards. Each card holds the donated book's cover,
 * the date part of the creation timestamp, the book title and the coin amount. The paging base
 * class feeds items through DonateDiffCallback and getItem. onCreateViewHolder inflates the same
 * layout for every row, and onBindViewHolder hands each loaded item to DonateItemViewHolder.bind.
 * A tap on a row goes through ClickGuard to the adapter's OnDonateClickListener, which is read
 * when the tap happens, and passes the book id.
 */
package app.userfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.ClickGuard;

import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.UserDonateData;

import java.util.ArrayList;

import androidx.paging.PagedListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class DonateAdapter extends PagedListAdapter<UserDonateData, DonateAdapter.DonateItemViewHolder> {

    private final LayoutInflater inflater;

    /**
     * Stays null until setItemClickListener is called. Click handlers read it at tap time, so rows
     * bound before it was set still reach the listener once it is set.
     */
    private OnDonateClickListener itemClickListener;

    public interface OnDonateClickListener {
        void onBookClick(int bookId);
    }

    public DonateAdapter(Context context) {
        super(new DonateDiffCallback());
        new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public final OnDonateClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull DonateItemViewHolder holder, int position) {

        // getItem returns null for a placeholder slot whose page has not loaded yet. Such a row is
        // skipped here and bound when the adapter is told the item has arrived.
        UserDonateData item = getItem(position);

        if (item != null) {
            holder.bind(item);
        }

    }

    @NonNull
    @Override
    public DonateItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewholder_user_my_donate_recycleview_item, parent, false);
        return new DonateItemViewHolder(view);
    }

    public final void setItemClickListener(@NonNull OnDonateClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    public final class DonateItemViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView coverImage;
        private final TextView dateText;
        private final TextView bookTitleText;
        private final TextView donateNumText;

        private final Context context;

        public DonateItemViewHolder(@NonNull View view) {
            super(view);
            this.itemView = view;

            CardView cardView = itemView.findViewById(R.id.cardviewMyDonate);
            this.coverImage = itemView.findViewById(R.id.imgItemMyDonate);
            this.dateText = itemView.findViewById(R.id.tvDateMyDonate);
            this.bookTitleText = itemView.findViewById(R.id.tvBookTitleMyDonate);
            this.donateNumText = itemView.findViewById(R.id.tvDonateNumMyDonate);

            this.context = view.getContext();
        }

        public final void bind(final UserDonateData data){

            // ui

            String bookCover = data.getBook().getImage1();
            // A missing or blank cover first cancels any Glide request still pending on this
            // recycled ImageView. Without that, an image requested for an earlier row could finish
            // loading over the default drawable.
            if (bookCover == null || StringsKt.isBlank(bookCover)) {
                Glide.with(context).clear(coverImage);
                coverImage.setImageResource(R.drawable.default_avatar);
            } else {
                Glide.with(context).load(data.getBook().getImage1()).into(coverImage);
            }

            // Keeps only the text before the first space of created_at, so "A B" becomes "A". A
            // value with no space is shown whole, and a limit of 0 puts no cap on the number of
            // pieces.
            dateText.setText(StringsKt.split(data.getCreated_at(), new String[]{" "}, false, 0).get(0));

            bookTitleText.setText(data.getBook().getName());

            // The coin value is made into a String so setText shows the number; passing an int to
            // setText would pick the resource-id overload instead.
            donateNumText.setText(String.valueOf(data.getCoin()));

            // click listener

            ClickGuard.setGuardedClickListener(itemView, (Function0) (new Function0() {
                // Runs on a tap. The listener is fetched from the adapter at this moment, not at
                // bind time, while the book id comes from the item captured when this row was
                // bound.
                public final void invokeClick() {
                    OnDonateClickListener checker = DonateAdapter.this.getItemClickListener();
                    if (checker != null) {
                        checker.onBookClick(data.getBook().getId());
                    }

                }

                // Function0 must return a value, so the Kotlin Unit singleton is returned after
                // the click work is done.
                public Object invoke() {
                    this.invokeClick();
                    return Unit.INSTANCE;
                }
            }));

        }

    }

    public static final class DonateDiffCallback extends DiffUtil.ItemCallback<UserDonateData>{

        @Override
        public boolean areItemsTheSame(@NonNull UserDonateData oldItem, @NonNull UserDonateData newItem) {
            // Two rows are the same donation when their ids match, which lets DiffUtil move or
            // update the row rather than remove it and insert a new one.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull UserDonateData oldItem, @NonNull UserDonateData newItem) {
            // Relies on UserDonateData.equals; a false result makes DiffUtil rebind the row with
            // the new data.
            return oldItem.equals(newItem);
        }

    }

}
