package com.melvitix.ccc.view.data_class

import com.melvitix.ccc.network.datamodel.HomeData

/**
 * Holder of the legacy home reply (GET public/home, ApiInterface.getHomeData): the usual envelope
 * around the home data.
 */
class DataModel {
    data class HomeResponseData(
        val code: Int,
        val message: String?,
        val data: HomeData?
    )
}
