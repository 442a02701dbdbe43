/*
 * Read-only alternancia record whose active state is stored as an Int.
 */
package com.ixbera.dorbuques.data.model

data class Alternancia(
    val ID: Int,
    val FECHA: String?,
    val FECHA_CADUCIDAD: String?,
    val ARTE_CODIGO: String,
    val ARTE_DESCRIPCION: String?,
    val TRIPULANTES: Int,
    val NUMERO_DOCUMENTO: String,
    val PDF_URL: String?,
    val ACTIVO: Int
) {
    /**
     * True only when ACTIVO is exactly 1, so 0 or 2 both give false.
     */
    val activoBoolean: Boolean get() = ACTIVO == 1
}
