/*
 * Links codTitulo and nombre to idTripulante; item defaults to null and both dates may be null.
 */
package com.ixbera.dorbuques.data.model

data class TitulacionEditable(
    val idTripulante: Int,
    val item: Int? = null,
    val codTitulo: Int,
    val nombre: String,
    val fechaEmision: String?,
    val fechaCaducidad: String?
)
