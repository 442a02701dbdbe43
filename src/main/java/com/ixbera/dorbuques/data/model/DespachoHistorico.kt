/*
 * Same fields as DespachoActivo, minus SOLICITUD_URL.
 */
package com.ixbera.dorbuques.data.model

data class DespachoHistorico(
    val ID: Int,
    val TITULO: String,
    val FECHA: String?,
    val FECHA_CADUCIDAD: String?,
    val DISTRITO: String?,
    val TRIPULANTES: Int?,
    val PDF_URL: String?,
    val ACTIVO: Int
) {
    /**
     * True only when ACTIVO is exactly 1.
     */
    val activoBoolean: Boolean get() = ACTIVO == 1
}
