/*
 * Immutable record whose optional description, text and PDF_URL fields default to null; computed
 * properties recompute boolean flags from the raw fields on each read.
 */
package com.ixbera.dorbuques.data.model

data class CTM(
    val ID: Int,
    val FECHA: String,
    val FECHA_INICIO: String,
    val FECHA_FIN: String,
    val DESTINO: String,
    val ARTE: String,
    val RENUNCIA: Int,
    val ARTE_RENUNCIA: String,
    val TIENE_PDF: String,
    val ESTADO: Int,
    val NUMERO_RESOLUCION: String,
    val ACTIVO: Int,
    val ARTE_DESCRIPCION: String? = null,
    val ARTE_RENUNCIA_DESCRIPCION: String? = null,
    val DESTINO_TEXTO: String? = null,
    val ESTADO_TEXTO: String? = null,
    val PDF_URL: String? = null
) {
    // Convertir a Boolean para facilitar uso
    val renunciaBoolean: Boolean get() = RENUNCIA == 1
    /**
     * Only exactly 1 counts as active, so 0, 2 or -1 all give false.
     */
    val activoBoolean: Boolean get() = ACTIVO == 1
    /**
     * Any non-empty TIENE_PDF gives true, whatever its content; PDF_URL is not checked.
     */
    val tienePDF: Boolean get() = TIENE_PDF.isNotEmpty()
}
