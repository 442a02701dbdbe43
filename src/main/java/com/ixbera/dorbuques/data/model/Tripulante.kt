package com.ixbera.dorbuques.data.model

import android.graphics.Color

/**
 * ES_PATRON and EN_LISTA are held as Int rather than Boolean.
 */
data class Tripulante(
    val ID: Int,
    val NOMBRE: String,
    val NIF: String,
    val NAF: String,
    val CARGO: String?,
    val FECHA_EMBARQUE: String?,
    val FECHA_RECONOCIMIENTO: String?,
    val ESTADO_MEDICO: String, // "VIGENTE", "PROXIMO", "CADUCADO"
    val ES_PATRON: Int,
    val EN_LISTA: Int
) {
    /**
     * Opaque colours. Matching is case-sensitive, and any other state maps to grey.
     */
    val estadoMedicoColor: Int
        get() = when (ESTADO_MEDICO) {
            "VIGENTE" -> Color.GREEN
            "PROXIMO" -> Color.YELLOW
            "CADUCADO" -> Color.RED
            else -> Color.GRAY
        }
}
