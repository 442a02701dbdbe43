/*
 * Spinner adapter for three fixed state labels whose codes are 1 to 3 in list order.
 */
package com.ixbera.dorbuques.ui.dashboard.cambios

import android.content.Context
import android.widget.ArrayAdapter

class EstadoAdapter(context: Context) : ArrayAdapter<String>(
    context, android.R.layout.simple_spinner_item,
    listOf("Iniciado", "En trámite", "Resuelto")
) {
    init { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

    fun getCodigo(position: Int) = position + 1

    /**
     * Reverses getCodigo for codes 1 to 3. Any other code falls back to the first entry.
     */
    fun getPosition(codigo: Int) = when (codigo) {
        1 -> 0
        2 -> 1
        3 -> 2
        else -> 0
    }
}
