/*
 * Holds one certificate record and derives its display color and icon from the status text. Both
 * derived values match the trimmed status against three fixed states and fall back to gray or a
 * white circle.
 */
package com.ixbera.dorbuques.data.model

import android.graphics.Color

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
     * Trimming lets padded status text such as "VIGENTE " still match its state.
     */
    val ESTADO_LIMPIO: String
        get() = ESTADO.trim()

    val estadoColor: Int
        get() = when(ESTADO_LIMPIO) {
            "VIGENTE" -> Color.GREEN
            "PROXIMO" -> Color.YELLOW
            "CADUCADO" -> Color.RED
            else -> Color.GRAY
        }

    val estadoIcono: String
        get() = when(ESTADO_LIMPIO) {
            "VIGENTE" -> "✅"
            "PROXIMO" -> "🟡"
            "CADUCADO" -> "🔴"
            else -> "⚪"
        }
}
