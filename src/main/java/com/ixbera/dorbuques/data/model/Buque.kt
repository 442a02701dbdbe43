/*
 * Buque record keyed by id, where nib, eslora, gt and potencia are optional strings and every
 * other field is required.
 */
package com.ixbera.dorbuques.data.model

data class Buque(
    val id: Int,
    val nombre: String,
    val matricula: String,
    val armador: String,
    val rbpcag: String,
    val ccfpo: Int,
    val permex: String,
    val nib: String?,
    val eslora: String?,
    val gt: String?,
    val potencia: String?
)
