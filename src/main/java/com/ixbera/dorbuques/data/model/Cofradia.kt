/*
 * Groups text fields for identity and address with two integer fields.
 */
package com.ixbera.dorbuques.data.model

data class Cofradia(
    val nombre: String,
    val cif: String,
    val direccion: String,
    val cp: Int,
    val provincia: String,
    val poblacion: String,
    val ejercicio: Int
)
