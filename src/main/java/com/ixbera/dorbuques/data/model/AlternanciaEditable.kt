/*
 * Editable alternancia record in which ARTE is one string and ACTIVO stays an Int.
 */
package com.ixbera.dorbuques.data.model

data class AlternanciaEditable(
    val ID: Int,
    val NUMERO_DOCUMENTO: String,
    val ARTE: String,
    val FECHA: String?,
    val FECHA_CADUCIDAD: String?,
    val TRIPULANTES: Int,
    val ACTIVO: Int
)
