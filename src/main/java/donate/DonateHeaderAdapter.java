/*
 * Shows integer counts in a RecyclerView list. ListAdapter diffs submitted lists with
 * HeaderDiffCallback, and onCreateViewHolder inflates the header layout. onBindViewHolder then
 * passes the count at each position to CountViewHolder, which formats it with the view's context.
 */
package donate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.AppUtilsKt;

import kotlin.collections.CollectionsKt;

import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;

import java.util.List;

import ids.ViewIds;

public final class DonateHeaderAdapter extends ListAdapter<Integer, DonateHeaderAdapter.CountViewHolder> {
    /**
     * There is one shared callback instance; the private constructor means every adapter uses this
     * one.
     */
    public static final HeaderDiffCallback diffCallback = new HeaderDiffCallback();

    public static final class HeaderDiffCallback extends DiffUtil.ItemCallback<Integer> {
        private HeaderDiffCallback() {
        }

        @Override
        public boolean areContentsTheSame(Integer num, Integer num2) {
            return isContentSame(num.intValue(), num2.intValue());
        }

        @Override
        public boolean areItemsTheSame(Integer num, Integer num2) {
            return isItemSame(num.intValue(), num2.intValue());
        }

        /**
         * Items carry no identity beyond their value, so the identity and content checks are the
         * same integer comparison; in [5, 5] both entries match each other.
         */
        public boolean isContentSame(int i, int i2) {
            return i == i2;
        }

        public boolean isItemSame(int i, int i2) {
            return i == i2;
        }
    }

    public final class CountViewHolder extends RecyclerView.ViewHolder {
        private final MaterialTextView countView;

        public CountViewHolder(View view) {
            super(view);
            this.countView = view.findViewById(ViewIds.tvCount);
        }

        public final void bindCount(int i) {
            MaterialTextView materialTextView = this.countView;
            Context context = materialTextView.getContext();
            // formatCount needs a Context, which is taken from the text view itself so the holder
            // keeps no context of its own.
            materialTextView.setText(AppUtilsKt.formatCount(i, context));
        }
    }

    public DonateHeaderAdapter() {
        super(diffCallback);
    }

    @Override
    public void onBindViewHolder(CountViewHolder countViewHolder, int i) {
        List<Integer> currentList = getCurrentList();
        // getOrNull returns null for an index outside the current list, and the holder is then
        // left as it was instead of throwing.
        Integer count = CollectionsKt.getOrNull(currentList, i);
        if (count != null) {
            countViewHolder.bindCount(count.intValue());
        }
    }

    @Override
    public CountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_donate_header, viewGroup, false);
        return new CountViewHolder(inflate);
    }
}
