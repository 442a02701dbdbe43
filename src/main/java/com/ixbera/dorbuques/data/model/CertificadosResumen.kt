/*
 * Pairs two integer counts, proximos and caducados, as one summary value.
 */
package com.ixbera.dorbuques.data.model

data class CertificadosResumen(
    val proximos: Int,
    val caducados: Int
)
