package com.ixbera.dorbuques.data.model

// Puertos
data class Puerto(
    val ID: Int,
    val NOMBRE: String
)
