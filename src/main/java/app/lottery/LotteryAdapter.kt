/*
 * Binds paged lottery notices into rows and keeps the set of opened notice ids in the adapter, not
 * in the data. Each bind writes the collapse state back into the notice from that set. A click
 * toggles the id, rebinds that row through notifyItemChanged, and then calls the listener.
 */
package app.lottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.LotteryData

/**
 * The lottery notices: name, send date and a dot while unread. A tap opens or folds the notice's
 * text (description and content) and tells the listener, which marks it read. Which notices are
 * open is kept by id, so a reloaded list (after a read) keeps them open.
 */
class LotteryAdapter : PagedListAdapter<LotteryData, LotteryAdapter.LotteryViewHolder>(DIFF) {
    interface OnItemClickListener {
        fun onItemClick(item: LotteryData)
    }

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Ids of the expanded notices. The set lives in the adapter, so it survives a new list being
     * submitted.
     */
    private val opened = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LotteryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lottery, parent, false))

    override fun onBindViewHolder(holder: LotteryViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet. Such a row is not bound
        // and keeps whatever it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class LotteryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.tvLotteryName)
        private val date = view.findViewById<TextView>(R.id.tvLotteryDate)
        private val unread = view.findViewById<View>(R.id.vLotteryUnread)
        private val content = view.findViewById<TextView>(R.id.tvLotteryContent)

        fun bind(item: LotteryData) {
            val entity = item.lotteryEntity
            name.text = entity?.name
            // sendAt is preferred over createdAt. take(10) keeps the first ten characters, or the
            // whole string if it is shorter, and if both are null the date is left empty.
            date.text = (entity?.sendAt ?: item.createdAt)?.take(10)
            // Only an isReaded of 1 hides the dot; any other value shows it.
            unread.visibility = if (item.isReaded == 1) View.INVISIBLE else View.VISIBLE
            // Nulls are dropped before joining. A notice with only a description has no trailing
            // line break, and one with neither field shows empty text.
            content.text = listOfNotNull(entity?.description, entity?.content).joinToString("\n")
            item.isCollapse = item.id !in opened
            content.visibility = if (item.isCollapse) View.GONE else View.VISIBLE
            itemView.setOnClickListener {
                // remove returns false when the id was absent, and only then is the id added,
                // which makes this a toggle.
                if (!opened.remove(item.id)) opened.add(item.id)
                notifyItemChanged(bindingAdapterPosition)
                onItemClickListener?.onItemClick(item)
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<LotteryData>() {
            override fun areItemsTheSame(oldItem: LotteryData, newItem: LotteryData) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: LotteryData, newItem: LotteryData) = oldItem == newItem
        }
    }
}
