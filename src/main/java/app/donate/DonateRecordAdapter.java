/*
 * Displays a paged list of donation records in a RecyclerView, one row per BookDonateData.
 * PagedListAdapter feeds the items and uses the diff callback to match rows by id and detect
 * changes by equality. onCreateViewHolder inflates a row and builds a holder that caches its child
 * views, and onBindViewHolder hands each non-null item to the holder's bind. bind fills the donor,
 * coin amount, message, date and the first reply, calling back into formatCoin and getItemCount on
 * the adapter.
 */
package app.donate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.BookDonateData;
import com.melvitix.ccc.network.datamodel.DonateReplyData;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DonateRecordAdapter extends PagedListAdapter<BookDonateData, DonateRecordAdapter.DonateRecordViewHolder> {
    private final LayoutInflater inflater;

    /**
     * Rows count as the same record when their ids match, and they are rebound only when equals
     * reports a difference, so BookDonateData's equals decides which changes redraw a row.
     */
    public static final class DonateRecordDiffCallback extends DiffUtil.ItemCallback<BookDonateData> {
        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areItemsTheSame(BookDonateData oldItem, BookDonateData newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");

            return oldItem.getId() == newItem.getId();
        }

        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areContentsTheSame(BookDonateData oldItem, BookDonateData newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");

            return Intrinsics.areEqual(oldItem, newItem);
        }
    }

    /**
     * Holds the looked-up child views, so bind does not search the row again each time the holder
     * is recycled.
     */
    public final class DonateRecordViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarImage;
        private final ConstraintLayout replyLayout;
        private final TextView dateText;
        private final TextView nicknameText;
        private final TextView coinText;
        private final TextView contentText;
        private final ImageView replyAvatarImage;
        private final TextView replyNameText;
        private final TextView replyContentText;
        private final View itemView;
        private final Context context;

        public DonateRecordViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.itemView = view;
            this.avatarImage = (ImageView) view.findViewById(R.id.img_avatar);
            this.dateText = (TextView) view.findViewById(R.id.tv_date);
            this.nicknameText = (TextView) view.findViewById(R.id.tv_nickName);
            this.coinText = (TextView) view.findViewById(R.id.tv_donateCoin);
            this.contentText = (TextView) view.findViewById(R.id.tv_donateContent);
            TextView textView = (TextView) view.findViewById(R.id.tv_noReplies);
            this.replyLayout = (ConstraintLayout) view.findViewById(R.id.cl_replyLayout);
            this.replyAvatarImage = (ImageView) view.findViewById(R.id.img_reply_avatar);
            this.replyNameText = (TextView) view.findViewById(R.id.tv_reply_name);
            this.replyContentText = (TextView) view.findViewById(R.id.tv_replyText);
            this.context = view.getContext();
        }

        /**
         * Every branch sets each view it touches, because a recycled holder still shows the
         * previous record's values.
         */
        public final void bind(BookDonateData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            if (data.getMember() == null) {
                // Clearing the Glide request first stops an earlier load for a recycled row from
                // replacing the default avatar afterwards.
                Glide.with(this.context).clear(this.avatarImage);
                this.avatarImage.setImageResource(R.drawable.default_avatar);
                this.nicknameText.setText(R.string.donate_anonymous);
            } else {
                this.nicknameText.setText(data.getMember().getNickname());
                String avatar = data.getMember().getAvatar();
                // A null or blank avatar URL gets the default image; any other URL is loaded and
                // cropped to a circle.
                if (avatar == null || StringsKt.isBlank(avatar)) {
                    Glide.with(this.context).clear(this.avatarImage);
                    this.avatarImage.setImageResource(R.drawable.default_avatar);
                } else {
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(this.context).load(data.getMember().getAvatar()).apply(requestOptions).into(this.avatarImage);
                }
            }
            this.coinText.setText(DonateRecordAdapter.this.formatCoin(this.context, data.getCoin()));
            this.contentText.setText(data.getContent());
            // Keeps only the text before the first space, so a date-time value separated by a
            // space shows just its date part. With no space, the whole string is shown.
            this.dateText.setText(((String) StringsKt.split(data.getCreated_at(), new String[]{" "}, false, 0).get(0)));
            Collection reply = data.getReply();
            // Only the first reply is displayed. With a null or empty reply list, the whole reply
            // block is hidden.
            if (reply != null && !reply.isEmpty()) {
                this.replyLayout.setVisibility(View.VISIBLE);
                DonateReplyData donateReplyData = (DonateReplyData) data.getReply().get(0);
                String avatar2 = donateReplyData.getMember().getAvatar();
                if (avatar2 == null || StringsKt.isBlank(avatar2)) {
                    Glide.with(this.context).clear(this.replyAvatarImage);
                    this.replyAvatarImage.setImageResource(R.drawable.default_avatar);
                } else {
                    Glide.with(this.context).load(donateReplyData.getMember().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.replyAvatarImage);
                }
                this.replyNameText.setText(donateReplyData.getMember().getName());
                this.replyContentText.setText(donateReplyData.getContent());
            } else {
                this.replyLayout.setVisibility(View.GONE);
            }
            // The last row gets bottom padding equal to donate_btn_height, and every other row is
            // reset to zero, because padding set on a recycled row would otherwise stay. In a list
            // of 5, only position 4 is padded.
            if (getBindingAdapterPosition() == DonateRecordAdapter.this.getItemCount() - 1) {
                this.itemView.setPadding(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.donate_btn_height));
            } else {
                this.itemView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * The inflater is created once from the given context and reused for every row.
     */
    public DonateRecordAdapter(Context context) {
        super(new DonateRecordDiffCallback());
        Intrinsics.checkNotNullParameter(context, "context");
        new ArrayList();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(context)");
        this.inflater = layoutInflater;
    }

    /**
     * Reports 0 until a PagedList has been submitted.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        PagedList<BookDonateData> currentList = getCurrentList();
        if (currentList == null) {
            return 0;
        }
        return currentList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(DonateRecordViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem returns null for placeholder positions not yet loaded, and such rows are left
        // unbound.
        BookDonateData item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public DonateRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View viewInflate = this.inflater.inflate(R.layout.viewholder_donate_record_recycleview_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
        DonateRecordViewHolder donateRecordViewHolder = new DonateRecordViewHolder(viewInflate);

        return donateRecordViewHolder;
    }

    /**
     * Values of 10000 and up are divided by 10000 and shown with up to two decimals inside the
     * common_million string: 25000 gives 2.5, and 1234567 gives 123.46. Smaller values are shown
     * whole with grouping, so 9876 gives 9,876 in a locale that groups with commas.
     */
    public final String formatCoin(Context context, int mCount) {
        Intrinsics.checkNotNullParameter(context, "context");

        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");

        if (mCount >= 10000) {
            String string = context.getString(R.string.common_million, decimalFormat.format(Float.valueOf(mCount / 10000.0f)));
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri….format(mCount / 10000F))");
            return string;
        }
        return String.valueOf(decimalFormat.format(Integer.valueOf(mCount)));
    }
}
