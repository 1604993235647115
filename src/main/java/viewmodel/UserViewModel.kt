/*
 * Pages the member's exchange coupons of one status and exchanges a coupon. The paged loader reads
 * status at each page load, and fetchCoupons changes status and then invalidates the source so
 * that paging reloads from the start. Each successful page also posts the total to couponCount.
 * exchangeCoupon reports only whether the server's code was 0.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.network.callback.ApiCallback
import app.network.callback.PositionalPagedLoader
import com.melvitix.ccc.network.datamodel.ExchangeCouponData
import com.melvitix.ccc.network.datamodel.ExchangeCouponResponse
import com.melvitix.ccc.network.datamodel.ExchangeStatus
import com.melvitix.ccc.network.datamodel.UseExchangeCouponResponse
import retrofit2.Call

/**
 * The exchange-coupon screen's model: the paged coupons of the chosen status with their total, and
 * the outcome of an exchange (true when the server took it).
 */
class UserViewModel(private val repository: UserRepository) : ViewModel() {
    /**
     * loadPage reads this when each page is requested, not when the list is built, so a change
     * takes effect at the next load.
     */
    private var status = ExchangeStatus.NOT_EXCHANGED
    val couponCount = MutableLiveData<Int>()
    val exchangeResult = MutableLiveData<Boolean>()

    private val coupons = object : PositionalPagedLoader<ExchangeCouponData>() {
        val list = pagedList

        override fun getItemCount() = list.value?.size ?: 0

        override fun loadPage(page: Int, callback: (Int, List<ExchangeCouponData>) -> Unit) {
            repository.getExchangeCoupons(status, page, ROWS_PER_PAGE).enqueue(object : ApiCallback<ExchangeCouponResponse>() {
                override fun onSuccess(call: Call<ExchangeCouponResponse>, response: ExchangeCouponResponse?) {
                    val data = response?.data
                    // Only a response with code 0 and data delivers a page and updates the count;
                    // a null total counts as 0 and a null list as empty.
                    if (response?.code == 0 && data != null) {
                        couponCount.value = data.total ?: 0
                        callback(data.total ?: 0, data.data ?: emptyList())
                    }
                }
            })
        }
    }

    val couponList: LiveData<PagedList<ExchangeCouponData>> = coupons.list

    /** Loads the coupons of this status again from the first page. */
    fun fetchCoupons(status: ExchangeStatus) {
        this.status = status
        // Before the paged list exists this does nothing, and the first load then uses the new
        // status.
        coupons.list.value?.dataSource?.invalidate()
    }

    fun exchangeCoupon(idSecret: String) {
        repository.exchangeCoupon(idSecret).enqueue(object : ApiCallback<UseExchangeCouponResponse>() {
            override fun onSuccess(call: Call<UseExchangeCouponResponse>, response: UseExchangeCouponResponse?) {
                // A null response also gives false.
                exchangeResult.value = response?.code == 0
            }
        })
    }

    private companion object {
        const val ROWS_PER_PAGE = 100
    }
}
