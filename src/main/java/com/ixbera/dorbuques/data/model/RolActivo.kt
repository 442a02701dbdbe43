package com.ixbera.dorbuques.data.model

// Rol Activo Item
data class RolActivo(
    val ID: Int,
    val TITULO: String,
    val FECHA: String?, // puede ser null
    val ACCION: String,
    val CUADRO: String?,
    val CONDICIONES: String?,
    val COBERTURA_RADIO: String?,
    val PUERTO_E: Int?, // puede ser null
    val PUERTO_S: Int?, // puede ser null
    val PDF_URL: String?,
    val SOLICITUD_URL: String?,
    val ACTIVO: Int
) {
    /**
     * Computed on every read and not stored. The ?: "" guards against a null ACCION slipping past
     * the non-null type. Any code other than E, D or A yields "Desconocida".
     */
    val accionDescripcion: String
        get() = when (ACCION ?: "") {
            "E" -> "Enrole"
            "D" -> "Desenrole"
            "A" -> "Activación"
            else -> "Desconocida"
        }
}
