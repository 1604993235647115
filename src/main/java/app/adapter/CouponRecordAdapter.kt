/*
 * Shows a paged list of coupon records, each row a date above its own nested list of items. The
 * PagedListAdapter compares pages with the diff callback. onCreateViewHolder inflates a row and
 * attaches a CouponRecordAdapter2 to the row's inner list. bind then trims the record's date and
 * passes the record's data to that inner adapter.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.CouponRecordDataSet
import ids.ViewIds
import androidx.paging.PagedListAdapter

class CouponRecordAdapter(context: Context):
    PagedListAdapter<CouponRecordDataSet, CouponRecordAdapter.CouponRecordViewHolder>(CouponRecordDiffCallback()) {

    /**
     * Two records count as the same row when their data values are equal. The row counts as
     * unchanged when the whole records are equal, so only rows that differ are rebound.
     */
    class CouponRecordDiffCallback: DiffUtil.ItemCallback<CouponRecordDataSet>() {
        override fun areItemsTheSame(
            oldItem: CouponRecordDataSet,
            newItem: CouponRecordDataSet
        ): Boolean {
            return oldItem.data == newItem.data
        }

        override fun areContentsTheSame(
            oldItem: CouponRecordDataSet,
            newItem: CouponRecordDataSet
        ): Boolean {
            return oldItem == newItem
        }
    }

    private val inflater = LayoutInflater.from(context)

    init {
        ArrayList<CouponRecordDataSet>()
    }

    override fun onBindViewHolder(holder: CouponRecordViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet; in that case the row
        // keeps whatever it showed before.
        getItem(position)?.also { item ->
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponRecordViewHolder {
        val itemView = inflater.inflate(R.layout.viewholder_user_coupon_recycleview_item, parent, false)
        // The layout manager and inner adapter must be set before the holder is built, because the
        // holder reads and casts that adapter in its field initialiser.
        itemView.findViewById<RecyclerView>(ViewIds.couponItems).layoutManager = LinearLayoutManager(parent.context)
        itemView.findViewById<RecyclerView>(ViewIds.couponItems).adapter = CouponRecordAdapter2(parent.context)
        return CouponRecordViewHolder(itemView)
    }

    inner class CouponRecordViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val dateView = itemView.findViewById<TextView>(ViewIds.couponDate)
        private val itemsView = itemView.findViewById<RecyclerView>(ViewIds.couponItems)
        /**
         * This fails with ClassCastException if the inner adapter was not set to
         * CouponRecordAdapter2.
         */
        private val adapter = itemsView.adapter as CouponRecordAdapter2

        fun bind(data: CouponRecordDataSet) {
            // Keeps only the first ten characters (indices 0 to 9), so the date string must be at
            // least ten characters long.
            dateView.text = data.date.substring(0..9)
            adapter.updateItems(data.data)
        }
    }

}
