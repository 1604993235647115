/*
 * Works series details with user point and coin balances; the three price fields may be null.
 */
package com.melvitix.ccc.view.data_class

data class PurchaseResponseDataSets(
    var worksSeries : Int,
    var worksSeriesTitle : String,
    var worksSeriesImageUrl :String,
    var userPoint :Int,
    var userCoin : Int,
    var RentPrice : Int?,
    var RentCoin :Int?,
    var PurchaseCoin :Int?

)
