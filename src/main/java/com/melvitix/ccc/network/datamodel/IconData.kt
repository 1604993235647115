/*
 * Holds two image strings, image1 and image2, either of which may be null.
 */
package com.melvitix.ccc.network.datamodel

data class IconData (
	val image1: String?,
	val image2: String?
)
