package com.ixbera.dorbuques.data.model

data class Certificado(
    val ID: Int,
    val NOMBRE: String,
    val FECHA_EXPEDICION: String?,
    val FECHA_CADUCIDAD: String?,
    val TIENE_PDF: Boolean,
    val PROBLEMAS: Int,
    val ESTADO: String,
    val PDF_URL: String?
) {
    /**
     * ESTADO is trimmed before matching, so surrounding whitespace still selects the right colour
     * and icon.
     */
    val ESTADO_LIMPIO: String
        get() = ESTADO.trim()

    /**
     * Colours are ARGB with full alpha; any unknown state falls back to grey.
     */
    val estadoColor: Int
        get() = when(ESTADO_LIMPIO) {
            "VIGENTE" -> 0xFF00FF00.toInt()
            "PROXIMO" -> 0xFFFFFF00.toInt()
            "CADUCADO" -> 0xFFFF0000.toInt()
            else -> 0xFF888888.toInt()
        }

    val estadoIcono: String
        get() = when(ESTADO_LIMPIO) {
            "VIGENTE" -> "✅"
            "PROXIMO" -> "🟡"
            "CADUCADO" -> "🔴"
            else -> "⚪"
        }
}
