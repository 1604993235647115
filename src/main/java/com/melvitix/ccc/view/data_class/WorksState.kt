/*
 * Holds a work's purchase and rental state, including coin costs and expiration date.
 */
package com.melvitix.ccc.view.data_class

data class WorksState(
    var purchaseState: Int,
    var readed: Boolean,
    var rentExpirationDate: String,
    var rentNeedPCoins: Int,
    var rentNeedCCoins: Int,
    var purchaseNeedCCoin: Int
)
