/*
 * A value holder pairing a non-null ID with a non-null NOMBRE.
 */
package com.ixbera.dorbuques.data.model

data class TituloPesca(
    val ID: Int,
    val NOMBRE: String
)
