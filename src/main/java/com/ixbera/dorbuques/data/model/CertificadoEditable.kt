/*
 * Carries a certificate's editable fields, without its status or PDF data.
 */
package com.ixbera.dorbuques.data.model

data class CertificadoEditable(
    val ID: Int,
    val NOMBRE: String,
    val FECHA_EXPEDICION: String?,
    val FECHA_CADUCIDAD: String?,
    val PROBLEMAS: Int
)
