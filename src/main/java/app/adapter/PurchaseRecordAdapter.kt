/*
 * Shows purchase records as rows, each a date above a nested list, with one expanded flag shared
 * by every row. updateItems replaces the whole list and the flag, then redraws. Each bind passes
 * the row's data and the current flag to that row's own PurchaseRecordAdapter2.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.R
import com.melvitix.ccc.view.data_class.PurchaseRecordListData
import ids.ViewIds

class PurchaseRecordAdapter(context: Context): RecyclerView.Adapter<PurchaseRecordAdapter.PurchaseRecordViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Starts as true and changes only through updateItems; each row reads it when it is bound.
     */
    private var expanded = true

    private val items = mutableListOf<PurchaseRecordListData>()

    fun isExpanded(): Boolean {
        return expanded
    }

    override fun onBindViewHolder(holder: PurchaseRecordViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseRecordViewHolder {
        val itemView = inflater.inflate(R.layout.viewholder_purchase_diamond_record_recycleview_item, parent, false)
        // The adapter is attached before the holder is constructed, because the holder's
        // initialiser casts it.
        itemView.findViewById<RecyclerView>(ViewIds.purchaseItems).adapter =
            PurchaseRecordAdapter2()
        itemView.findViewById<RecyclerView>(ViewIds.purchaseItems).layoutManager =
            LinearLayoutManager(parent.context)
        return PurchaseRecordViewHolder(itemView)
    }

    fun updateItems(data: List<PurchaseRecordListData>, expanded: Boolean) {
        items.clear()
        items.addAll(data)
        this.expanded = expanded
        // Rebinds every row, so a new expanded value reaches each nested adapter, not only the
        // rows whose data changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size


    inner class PurchaseRecordViewHolder(item: View): RecyclerView.ViewHolder(item) {
        private val dateView = itemView.findViewById<TextView>(ViewIds.purchaseDate)
        private val itemsAdapter = itemView.findViewById<RecyclerView>(ViewIds.purchaseItems).adapter as PurchaseRecordAdapter2
        fun bind(data: PurchaseRecordListData) {
            dateView.text = data.date
            itemsAdapter.updateItems(data.data, isExpanded())
        }
    }
}
