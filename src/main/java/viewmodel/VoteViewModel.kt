package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.network.api.ApiClient
import app.network.callback.ApiCallback
import app.network.callback.PositionalPagedLoader
import com.melvitix.ccc.network.api.ApiInterface
import com.melvitix.ccc.network.datamodel.VoteDataSet
import com.melvitix.ccc.network.datamodel.VoteListData
import com.melvitix.ccc.network.datamodel.VoteListDataSet
import com.melvitix.ccc.network.datamodel.VoteResultDataSet
import retrofit2.Call

/**
 * The vote screens' model: the paged votes with their total (emptyCount), one vote to cast a
 * ballot in, and whether the last ballot was taken.
 */
class VoteViewModel(private val api: ApiInterface = ApiClient.api) : ViewModel() {
    val emptyCount = MutableLiveData<Int>()
    val vote = MutableLiveData<VoteListData?>()
    val voted = MutableLiveData<Boolean>()

    private val votes = object : PositionalPagedLoader<VoteListData>() {
        val list = pagedList

        override fun getItemCount() = list.value?.size ?: 0

        override fun loadPage(page: Int, callback: (Int, List<VoteListData>) -> Unit) {
            api.getVoteList(page, ROWS_PER_PAGE).enqueue(object : ApiCallback<VoteListDataSet>() {
                override fun onSuccess(call: Call<VoteListDataSet>, response: VoteListDataSet?) {
                    val data = response?.data
                    // A failed load still ends the screen's loading, as an empty list.
                    emptyCount.value = if (response?.code == 0) data?.total ?: 0 else 0
                    if (response?.code == 0 && data != null) callback(data.total ?: 0, data.data ?: emptyList())
                }
            })
        }
    }

    val voteList: LiveData<PagedList<VoteListData>> = votes.list

    fun refresh() {
        votes.list.value?.dataSource?.invalidate()
    }

    fun loadVote(id: Int) {
        api.getVote(id).enqueue(object : ApiCallback<VoteDataSet>() {
            override fun onSuccess(call: Call<VoteDataSet>, response: VoteDataSet?) {
                if (response?.code == 0) vote.value = response.data
            }
        })
    }

    /** Casts the member's ballot; voted turns true when it is taken, false when it is refused. */
    fun castVote(id: Int, itemIds: List<Int>) {
        api.castVote(id, itemIds).enqueue(object : ApiCallback<VoteResultDataSet>() {
            override fun onSuccess(call: Call<VoteResultDataSet>, response: VoteResultDataSet?) {
                voted.value = response?.code == 0
            }
        })
    }

    private companion object {
        const val ROWS_PER_PAGE = 100
    }
}
