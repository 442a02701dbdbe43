package com.ixbera.dorbuques.data.model

// =========================================================
// ========= CATALOGOS GENERALES ==========================
// =========================================================

// Paises
data class Pais(
    val CODIGO: String,
    val NOMBRE: String
)
