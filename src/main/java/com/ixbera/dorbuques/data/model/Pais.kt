package com.ixbera.dorbuques.data.model

// Paises
data class Pais(
    val CODIGO: String,
    val NOMBRE: String
)
