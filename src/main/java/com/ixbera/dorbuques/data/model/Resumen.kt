/*
 * Immutable summary holding an active crew count, a CertificadosResumen, and three activity flags.
 */
package com.ixbera.dorbuques.data.model

data class Resumen(
    val tripulacion_activa: Int,
    val certificados: CertificadosResumen,
    val despacho_activo: Boolean,
    val rol_activo: Boolean,
    val alternancia_activa: Boolean
)
