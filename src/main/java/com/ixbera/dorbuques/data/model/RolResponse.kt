/*
 * Holds a nullable RolActivo plus RolHistorico and TripulanteRol lists; only activo may be null.
 */
package com.ixbera.dorbuques.data.model

data class RolResponse(
    val activo: RolActivo?,
    val historico: List<RolHistorico>,
    val tripulacion: List<TripulanteRol>
)
