/*
 * Shows one vote's result. An observer on voteResult fills the title and hands the items, the vote
 * type and the highest count to VoteAdapter. loadVoteResult for vote_id is called only once that
 * observer is in place.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.VoteType
import mb.VoteAdapter
import q9.VoteResultViewModel

/** The result of one vote ("vote_id"): its title and each item's count and share. */
class VoteResultFragment : Fragment() {
    /**
     * Scoped to this fragment, so each result screen gets its own model.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(VoteResultViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vote_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = VoteAdapter()
        view.findViewById<RecyclerView>(R.id.rvVoteResult).apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        viewModel.voteResult.observe(viewLifecycleOwner) { result ->
            view.findViewById<TextView>(R.id.tvVoteResultTitle).text = result?.voteActivity?.title ?: ""
            val items = result?.voteItems.orEmpty()
            // The highest count is -1 when there are no items or none has a count; a missing type
            // falls back to VoteType.TEXT.
            adapter.setData(items, result?.voteActivity?.type ?: VoteType.TEXT, items.maxOfOrNull { it.voteCount ?: -1 } ?: -1)
        }
        viewModel.loadVoteResult(requireArguments().getInt("vote_id"))
    }
}
