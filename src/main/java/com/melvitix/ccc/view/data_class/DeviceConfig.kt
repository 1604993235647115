/*
 * Mutable holder of five grid layout integers, compared and copied by value.
 */
package com.melvitix.ccc.view.data_class

data class DeviceConfig(
    var spanCountByDevice: Int,
    var mLargeSpanSize: Int,
    var mSmallSpanSize: Int,
    var innerSpace: Int,
    var largeItemNumber: Int,
)
