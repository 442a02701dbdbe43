/*
 * Bundles one BuqueDetalle with one Resumen as a single response value.
 */
package com.ixbera.dorbuques.data.model

data class DashboardResponse(
    val buque: BuqueDetalle,
    val resumen: Resumen
)
