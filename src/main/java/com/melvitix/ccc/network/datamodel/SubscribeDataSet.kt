/*
 * Wraps the subscription flag, stored as an Int rather than a Boolean.
 */
package com.melvitix.ccc.network.datamodel

data class SubscribeDataSet(val is_subscribed: Int)
