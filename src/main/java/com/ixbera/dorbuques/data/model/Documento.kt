/*
 * Holds one document and maps its TIPO text to a drawable icon.
 */
package com.ixbera.dorbuques.data.model

import com.ixbera.dorbuques.R

data class Documento(
    val ID: String,
    val TITULO: String,
    val TIPO: String,
    val FECHA: String?,
    val PDF_URL: String
) {
    /**
     * Substring checks run top to bottom and are case-sensitive, so the first match wins: a TIPO
     * containing both DESPACHO and ROL gets ic_despacho, and an unmatched TIPO falls back to
     * ic_pdf_blue.
     */
    val iconoRes: Int get() = when {
        TIPO.contains("CERTIFICADO") -> R.drawable.ic_certificado
        TIPO.contains("DESPACHO")    -> R.drawable.ic_despacho
        TIPO.contains("ROL")         -> R.drawable.ic_rol
        TIPO.contains("ALTERNANCIA") -> R.drawable.ic_alternancia
        TIPO.contains("TITULACION")  -> R.drawable.ic_titulacion
        TIPO.contains("DOSSIER")     -> R.drawable.ic_dossier
        else                         -> R.drawable.ic_pdf_blue
    }
}
