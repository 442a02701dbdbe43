/*
 * Armador identity, contact and address details, with reapg and cp held as Ints.
 */
package com.ixbera.dorbuques.data.model

data class Armador(
    val nombre: String,
    val documento: String,
    val reapg: Int,
    val direccion: String,
    val telefono: String,
    val poblacion: String,
    val cp: Int,
    val provincia: String
)
