/*
 * Immutable request record whose raw ESTADO and TIPO codes become display text through two
 * computed properties.
 */
package com.ixbera.dorbuques.data.model

data class Solicitud(
    val ID: Int,
    val TIPO: String,
    val SUBTIPO: String?,
    val FECHA_SOL: String,
    val ESTADO: Int,
    val URGENTE: Boolean,
    val OBSERVACIONES: String?,
    val TRIPULANTE_ID: Int?,
    val NOMBRE: String?,
    val NIF: String?,
    val NAF: String?,
    val NACIONALIDAD: String?,
    val FECHA_RECONOCIMIENTO: String?,
    val FECHA_ENROLE: String?,
    val FECHA_DESENROLE: String?,
    val PUERTO: Int?,
    val MOTIVO: String?,
    val CARGO: String?,
    val TITULO_ID: Int?,
    val FECHA_DESPACHO: String?,
    val RESPOSTA_URL: String?
) {
    /**
     * Recomputed on each read; any ESTADO outside 1–3, such as 0, gives "DESCONOCIDO".
     */
    val estadoDescripcion: String get() = when (ESTADO) {
        1 -> "INICIADA"
        2 -> "EN TRÁMITE"
        3 -> "RESOLTA"
        else -> "DESCONOCIDO"
    }

    /**
     * Matching is case-sensitive and unknown codes return TIPO unchanged, so "p" displays as "p",
     * not "Despacho".
     */
    val tipoDescripcion: String get() = when (TIPO) {
        "P" -> "Despacho"
        "E" -> "Enrole"
        "D" -> "Desenrole"
        "G" -> "Xenérico"
        else -> TIPO
    }
}
