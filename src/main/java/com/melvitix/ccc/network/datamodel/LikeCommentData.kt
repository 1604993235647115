/*
 * Holds is_like as an Int rather than a Boolean, so callers compare numbers.
 */
package com.melvitix.ccc.network.datamodel

data class LikeCommentData (
	val is_like: Int
)
