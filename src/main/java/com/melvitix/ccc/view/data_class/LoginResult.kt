/*
 * Immutable login outcome, where isSocialLogin defaults to false when only isSuccess is given.
 */
package com.melvitix.ccc.view.data_class

data class LoginResult (
    val isSuccess : Boolean,
    val isSocialLogin : Boolean = false
)
