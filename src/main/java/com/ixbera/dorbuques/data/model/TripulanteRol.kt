/*
 * Immutable data class in which only CARGO may be null, and ES_PATRON is held as an Int.
 */
package com.ixbera.dorbuques.data.model

data class TripulanteRol(
    val ID: Int,
    val NOMBRE: String,
    val CARGO: String?,
    val ES_PATRON: Int
)
