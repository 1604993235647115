/*
 * Shows one vote's ballot and sends it. onViewCreated clears the activity-wide vote, observes vote
 * and voted, and then calls loadVote. show rebuilds one check box per item and keeps them in
 * chosen; the button turns their tags back into item ids for castVote. When voted turns true, the
 * vote list is refreshed and VoteResultFragment for the same vote_id takes vgVoteContent.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.VoteListData
import viewmodel.VoteViewModel

/**
 * The ballot of one vote ("vote_id"): its items as check boxes, at most one, or up to
 * each_vote_count where the vote takes several. A ballot that is taken refreshes the list and
 * shows the vote's result in this fragment's place.
 */
class VoteFragment : Fragment() {
    /**
     * Scoped to the activity, so the vote list and this ballot share one VoteViewModel and its
     * LiveData values.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(VoteViewModel::class.java) }
    private val voteId by lazy { requireArguments().getInt("vote_id") }
    /**
     * Every box of the shown items, in item order, checked or not; both the button and the limit
     * read it.
     */
    private val chosen = mutableListOf<CheckBox>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vote, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Otherwise the shared value would hand a vote loaded earlier to the new observer at once.
        viewModel.vote.value = null
        viewModel.vote.observe(viewLifecycleOwner) { vote -> if (vote?.id == voteId) show(view, vote) }
        viewModel.voted.observe(viewLifecycleOwner) { voted ->
            if (voted == true) {
                // Reset first, because the value lives on in the shared model; a ballot opened
                // later would otherwise see true and jump straight to its result. A refused ballot
                // (false) does nothing here.
                viewModel.voted.value = false
                viewModel.refresh()
                parentFragmentManager.popBackStack()
                parentFragmentManager.beginTransaction()
                    .replace(R.id.vgVoteContent, VoteResultFragment().apply { arguments = Bundle().apply { putInt("vote_id", voteId) } }, "voteResult")
                    .addToBackStack("voteResultFragment")
                    .commit()
            }
        }
        view.findViewById<Button>(R.id.btnVote).setOnClickListener {
            // The tags were set to item ids in show; with no box checked, an empty list is sent.
            viewModel.castVote(voteId, chosen.filter { it.isChecked }.map { it.tag as Int })
        }
        viewModel.loadVote(voteId)
    }

    private fun show(view: View, vote: VoteListData) {
        view.findViewById<TextView>(R.id.tvVoteTitle).text = vote.title
        view.findViewById<TextView>(R.id.tvVoteDescription).text = vote.description
        // Example: voteMultiple 1 with eachVoteCount 3 allows 3. Without eachVoteCount, or with
        // any other voteMultiple, it allows 1.
        val most = if (vote.voteMultiple == 1) vote.eachVoteCount ?: 1 else 1
        val items = view.findViewById<LinearLayout>(R.id.llVoteItems)
        // A second delivery of the vote rebuilds the items rather than adding them twice, and
        // chosen holds only the boxes on screen.
        items.removeAllViews()
        chosen.clear()
        vote.voteItems.orEmpty().forEach { item ->
            val box = CheckBox(requireContext()).apply {
                text = item.name
                tag = item.id
            }
            // The box dropped is the first checked one in chosen's order. Example: items A, B, C
            // with most 2 and B, C checked; checking A makes the count 3, and B is unchecked.
            // Unchecking calls this listener with false, which does nothing.
            box.setOnCheckedChangeListener { _, checked ->
                // Checking one more than the vote takes unchecks the earliest other choice.
                if (checked && chosen.count { it.isChecked } > most) chosen.first { it.isChecked && it !== box }.isChecked = false
            }
            chosen.add(box)
            items.addView(box)
        }
    }
}
