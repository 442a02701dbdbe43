/*
 * Pairs a nullable DespachoActivo with a non-null list of DespachoHistorico.
 */
package com.ixbera.dorbuques.data.model

data class DespachosResponse(
    val activo: DespachoActivo?,
    val historico: List<DespachoHistorico>
)
