/*
 * Holds a CODIGO and NOMBRE pair, both non-null strings.
 */
package com.ixbera.dorbuques.data.model

data class Distrito(
    val CODIGO: String,
    val NOMBRE: String
)
