/*
 * Shows the result rows of one vote. setData replaces the items, the vote type and the highest
 * count together and redraws every row. bind reads all three, so they change only through that one
 * call. A null entry still takes a row but binds nothing.
 */
package mb

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.load
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.VoteResultItem
import com.melvitix.ccc.network.datamodel.VoteType

/**
 * A vote's result rows: name, count and share; items with pictures show them unless the vote is
 * of text items. Rows with the highest count are bold, and the member's own choices are marked.
 */
class VoteAdapter : RecyclerView.Adapter<VoteAdapter.VoteViewHolder>() {
    private var items: List<VoteResultItem?> = emptyList()
    private var type = VoteType.TEXT
    /**
     * This is -1 until setData runs, and any maximum of 0 or less makes no row bold.
     */
    private var maxCount = -1

    fun setData(items: List<VoteResultItem?>, type: VoteType, maxCount: Int) {
        this.items = items
        this.type = type
        this.maxCount = maxCount
        // Every row is rebound because type and maxCount affect all of them.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vote_result, parent, false))

    override fun onBindViewHolder(holder: VoteViewHolder, position: Int) {
        items[position]?.let { holder.bind(it) }
    }

    inner class VoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image = view.findViewById<ImageView>(R.id.imgVoteItem)
        private val name = view.findViewById<TextView>(R.id.tvVoteItemName)
        private val count = view.findViewById<TextView>(R.id.tvVoteItemCount)

        fun bind(item: VoteResultItem) {
            // TEXT hides the picture; any other type shows it and loads image1.
            image.visibility = if (type == VoteType.TEXT) View.GONE else View.VISIBLE
            if (type != VoteType.TEXT) image.load(item.image1)
            // An isVote of 1 wraps the name in the my-choice format, and a null name becomes
            // empty.
            name.text = if (item.isVote == 1) itemView.context.getString(R.string.vote_my_choice, item.name ?: "") else item.name ?: ""
            // Ties are all bold: with counts 5, 5 and 3 and a maxCount of 5, both rows of 5 are
            // bold. A null count never matches.
            name.setTypeface(null, if (maxCount > 0 && item.voteCount == maxCount) Typeface.BOLD else Typeface.NORMAL)
            // A null count shows as 0 and a null percentage as an empty string.
            count.text = itemView.context.getString(R.string.vote_count, item.voteCount ?: 0, item.votePercentage ?: "")
        }
    }
}
