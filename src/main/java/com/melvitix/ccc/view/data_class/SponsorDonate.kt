/*
 * Holds a donation count and a total money amount, both as integers.
 */
package com.melvitix.ccc.view.data_class

data class SponsorDonate(
    var donateCount: Int,
    var totalMoney: Int,
)
