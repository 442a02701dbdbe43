/*
 * Immutable record of string and integer fields, with its technical data nested as one
 * DatosTecnicos value.
 */
package com.ixbera.dorbuques.data.model

data class BuqueDetalle(
    val nombre: String,
    val matricula: String,
    val armador: String,
    val rbpcag: String,
    val ccfpo: Int,
    val permex: String,
    val nib: String,
    val datos_tecnicos: DatosTecnicos
)
