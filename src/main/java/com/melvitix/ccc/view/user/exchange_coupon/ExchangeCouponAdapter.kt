/*
 * The adapter receives paged lists. DIFF treats rows with equal ids as the same item and uses
 * equality to decide whether a row must be rebound. Each bind formats the coupon's fields and sets
 * a click handler that reads onItemClickListener only at tap time, so a listener assigned after
 * binding still receives taps.
 */
package com.melvitix.ccc.view.user.exchange_coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ExchangeCouponData

/** The exchange coupons of one status: name, points, period and state; a tap goes to the listener. */
class ExchangeCouponAdapter : PagedListAdapter<ExchangeCouponData, ExchangeCouponAdapter.CouponViewHolder>(DIFF) {
    interface OnItemClickListener {
        fun onItemClick(data: ExchangeCouponData)
    }

    /**
     * While this is null, tapping a row does nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_exchange_coupon, parent, false))

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet. Such a holder is left
        // unbound.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.tvExchangeCouponName)
        private val point = view.findViewById<TextView>(R.id.tvExchangeCouponPoint)
        private val period = view.findViewById<TextView>(R.id.tvExchangeCouponPeriod)
        private val status = view.findViewById<TextView>(R.id.tvExchangeCouponStatus)

        fun bind(data: ExchangeCouponData) {
            val context = itemView.context
            name.text = data.name
            // A null point count is shown as 0.
            point.text = context.getString(R.string.exchange_point, data.point ?: 0)
            // Each time string is cut to at most its first ten characters, and a null time becomes
            // an empty string.
            period.text = context.getString(R.string.exchange_period, data.onlineAt?.take(10) ?: "", data.offlineAt?.take(10) ?: "")
            // The status label comes from the status's titleId resource. A null status shows empty
            // text.
            status.text = data.status?.let { context.getString(it.titleId) } ?: ""
            itemView.setOnClickListener { onItemClickListener?.onItemClick(data) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ExchangeCouponData>() {
            // Rows with equal ids count as the same coupon, and areContentsTheSame then compares
            // the whole objects.
            override fun areItemsTheSame(oldItem: ExchangeCouponData, newItem: ExchangeCouponData) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ExchangeCouponData, newItem: ExchangeCouponData) = oldItem == newItem
        }
    }
}
