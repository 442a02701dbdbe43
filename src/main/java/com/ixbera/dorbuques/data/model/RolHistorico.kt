package com.ixbera.dorbuques.data.model

// Rol Historico Item
data class RolHistorico(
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
    val ACTIVO: Int
) {
    /**
     * Same mapping as RolActivo. Change both together so one ACCION code never reads differently
     * in active and historic lists.
     */
    val accionDescripcion: String
        get() = when (ACCION ?: "") {
            "E" -> "Enrole"
            "D" -> "Desenrole"
            "A" -> "Activación"
            else -> "Desconocida"
        }
}
