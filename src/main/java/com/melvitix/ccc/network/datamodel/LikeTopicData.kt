/*
 * Has the same single Int is_like field as LikeCommentData but is a separate type.
 */
package com.melvitix.ccc.network.datamodel

data class LikeTopicData (
	val is_like: Int
)
