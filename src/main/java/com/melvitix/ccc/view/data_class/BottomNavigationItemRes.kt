/*
 * Holds one bottom navigation item's icon and title resource ids and its two animation names.
 */
package com.melvitix.ccc.view.data_class

data class BottomNavigationItemRes(
    val iconResId: Int,
    val titleResId: Int,
    val lottiAnimTurnOnName: String,
    val lottiAnimTurnOffName: String
    )
