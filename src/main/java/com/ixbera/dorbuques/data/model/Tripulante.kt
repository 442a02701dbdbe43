package com.ixbera.dorbuques.data.model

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
     * ARGB colour with alpha FF (opaque). The hex literals exceed Int range, so toInt() is needed.
     * Matching is case-sensitive, and any other state maps to grey.
     */
    val estadoMedicoColor: Int
        get() = when (ESTADO_MEDICO) {
            "VIGENTE" -> 0xFF00FF00.toInt()   // Verde
            "PROXIMO" -> 0xFFFFFF00.toInt()   // Amarillo
            "CADUCADO" -> 0xFFFF0000.toInt()  // Rojo
            else -> 0xFF888888.toInt()        // Gris por defecto
        }
}
