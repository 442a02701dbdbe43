/*
 * Immutable record of numeric ids, a nullable buquess string, and Cofradia, Armador and Buque
 * objects; offline is an Int.
 */
package com.ixbera.dorbuques.data.model

data class Session(
    val Nemp: Int,
    val cm9emp: Int,
    val cdgpr: Int,
    val cbuque: Int,
    val buquess: String?,
    val cdgsocio: Int,
    val ccif: String,
    val cofradia: Cofradia,
    val armador: Armador,
    val offline: Int,
    val buque: Buque,
)
