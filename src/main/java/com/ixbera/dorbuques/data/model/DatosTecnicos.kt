/*
 * Keeps eslora, gt and potencia as plain strings, with no numeric parsing.
 */
package com.ixbera.dorbuques.data.model

data class DatosTecnicos(
    val eslora: String,
    val gt: String,
    val potencia: String
)
