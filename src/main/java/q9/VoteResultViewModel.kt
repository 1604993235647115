/*
 * Loads one vote's result by id through the API and publishes it in voteResult; nothing is cached,
 * so each call sends a fresh request and the last reply to arrive wins.
 */
package q9

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.ApiClient
import app.network.callback.ApiCallback
import com.melvitix.ccc.network.datamodel.VoteResultDataSet
import com.melvitix.ccc.network.datamodel.VoteResultDataSet.VoteResultData
import retrofit2.Call

/** A vote's result; every load publishes, null when it failed, so the screen's loading ends. */
class VoteResultViewModel : ViewModel() {
    val voteResult = MutableLiveData<VoteResultData?>()

    fun loadVoteResult(voteId: Int) {
        ApiClient.api.getVoteResult(voteId).enqueue(object : ApiCallback<VoteResultDataSet>() {
            override fun onSuccess(call: Call<VoteResultDataSet>, response: VoteResultDataSet?) {
                // A null response and a code other than 0 both publish null; with code 0 the data
                // is published as given, and it may itself be null.
                voteResult.value = if (response?.code == 0) response.data else null
            }
        })
    }
}
