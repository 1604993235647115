package viewmodel

import app.network.api.ApiClient
import com.melvitix.ccc.network.api.ApiInterface
import com.melvitix.ccc.network.datamodel.ExchangeStatus

/** The member's exchange coupons: the list of one status, and the exchange of one coupon. */
class UserRepository(private val api: ApiInterface = ApiClient.api) {
    fun getExchangeCoupons(status: ExchangeStatus, page: Int, rowsPerPage: Int) = api.getExchangeCoupons(status.value, page, rowsPerPage)

    fun exchangeCoupon(idSecret: String) = api.exchangeCoupon(idSecret)
}
