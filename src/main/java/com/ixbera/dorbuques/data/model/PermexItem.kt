/*
 * Immutable CLAVE and DESCRIPCION pair; equality and hashing use both fields.
 */
package com.ixbera.dorbuques.data.model

data class PermexItem(
    val CLAVE: String,
    val DESCRIPCION: String
)
