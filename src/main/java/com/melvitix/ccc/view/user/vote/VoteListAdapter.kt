/*
 * Binds a paged list of votes to item_vote_list rows. PagedListAdapter gives each loaded
 * position's VoteListData to VoteViewHolder.bind. bind fills the picture, title and state line,
 * and sends a row tap to whichever OnVoteClickListener is set when the tap happens. DIFF lets the
 * list match rows by id and rebind them when their data is no longer equal.
 */
package com.melvitix.ccc.view.user.vote

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.settings.load
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.VoteListData
import com.melvitix.ccc.network.datamodel.VoteStatus

/** The votes: picture, title, state and count of ballots; a tap goes to the click listener. */
class VoteListAdapter(activity: Activity) : PagedListAdapter<VoteListData, VoteListAdapter.VoteViewHolder>(DIFF) {
    interface OnVoteClickListener {
        fun onVoteClick(data: VoteListData)
    }

    private val inflater = LayoutInflater.from(activity)
    /**
     * The listener is read when a row is tapped, not when it is bound, so setting it later still
     * takes effect. While it is null, taps do nothing.
     */
    var onVoteClickListener: OnVoteClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VoteViewHolder(inflater.inflate(R.layout.item_vote_list, parent, false))

    override fun onBindViewHolder(holder: VoteViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet, and such a row is left as
        // it was.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class VoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image = view.findViewById<ImageView>(R.id.imgVoteList)
        private val title = view.findViewById<TextView>(R.id.tvVoteListTitle)
        private val state = view.findViewById<TextView>(R.id.tvVoteListState)

        fun bind(data: VoteListData) {
            image.load(data.image2)
            title.text = data.title
            // NOT_START and FINISH each get their own text; every other status reads as in
            // progress.
            val status = itemView.context.getString(when (data.status) {
                VoteStatus.NOT_START -> R.string.vote_not_start
                VoteStatus.FINISH -> R.string.vote_finish
                else -> R.string.vote_ing
            })
            // An isVote of 1 picks the voted variant of the format. Both variants receive the
            // status text and the ballot count, and a null count is shown as 0.
            state.text = itemView.context.getString(if (data.isVote == 1) R.string.vote_state_voted else R.string.vote_state,
                status, data.totalVotes ?: 0)
            itemView.setOnClickListener { onVoteClickListener?.onVoteClick(data) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<VoteListData>() {
            // The same id means the same row; full equality then decides whether that row must be
            // rebound.
            override fun areItemsTheSame(oldItem: VoteListData, newItem: VoteListData) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: VoteListData, newItem: VoteListData) = oldItem == newItem
        }
    }
}
