/*
 * Gives a success flag alongside a nullable token, Session and error.
 */
package com.ixbera.dorbuques.data.model

data class LoginResponse(
    val success: Boolean,
    val token: String?,
    val session: Session?,
    val error: String?
)
