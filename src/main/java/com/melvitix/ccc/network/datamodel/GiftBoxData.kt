/*
 * Holds a list of gift entries with a total count kept separately from the list size.
 */
package com.melvitix.ccc.network.datamodel

data class GiftBoxData(val data : List<GiftData>, val total: Int)
