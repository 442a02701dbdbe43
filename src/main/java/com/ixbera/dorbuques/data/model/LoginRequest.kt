/*
 * Carries usuario and password for login, both non-null strings.
 */
package com.ixbera.dorbuques.data.model

data class LoginRequest(
    val usuario: String,
    val password: String
)
