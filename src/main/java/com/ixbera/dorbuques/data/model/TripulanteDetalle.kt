/*
 * Immutable data class that groups an ID, text fields and integer fields; the String? fields may
 * be null, and TITULACIONES defaults to an empty list when the caller leaves it out.
 */
package com.ixbera.dorbuques.data.model

data class TripulanteDetalle(
    val ID: Int,
    val NOMBRE: String,
    val NIF: String,
    val NAF: String,
    val CARGO: String?,
    val TITULO: String?,
    val FECHA_EMBARQUE: String?,
    val FECHA_DESEMBARQUE: String?,
    val FECHA_RECONOCIMIENTO: String?,
    val ESTADO_MEDICO: String?,
    val MOTIVO_DESENROLE: String?,
    val PATRON: Int,
    val LISTA: Int,
    val ENROLE: Int,
    val DESENROLE: Int,

    //titulaciones dentro de tripulante detalle
    val TITULACIONES: List<Titulacion> = emptyList()
)
