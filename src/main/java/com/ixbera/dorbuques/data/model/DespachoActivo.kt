/*
 * Holds one record whose detail fields may be null.
 */
package com.ixbera.dorbuques.data.model

data class DespachoActivo(
    val ID: Int,
    val TITULO: String,
    val FECHA: String?,
    val FECHA_CADUCIDAD: String?,
    val DISTRITO: String?,
    val TRIPULANTES: Int?,
    val PDF_URL: String?,
    val SOLICITUD_URL: String?,
    val ACTIVO: Int
) {
    /**
     * Only ACTIVO equal to 1 gives true; 0, 2 or -1 give false.
     */
    val activoBoolean: Boolean get() = ACTIVO == 1
}
