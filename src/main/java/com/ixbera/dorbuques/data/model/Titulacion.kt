/*
 * Holds one qualification record; the issue date, expiry date and type may be null.
 */
package com.ixbera.dorbuques.data.model

data class Titulacion(
    val ID: Int,
    val NOMBRE: String,
    val FECHA_EMISION: String?,
    val FECHA_CADUCIDAD: String?,
    val TIPO_TITULO: String?
)
