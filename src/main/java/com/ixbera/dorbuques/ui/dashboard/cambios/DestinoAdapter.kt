/*
 * Spinner adapter with three fixed destination labels that converts between list positions and
 * one-letter codes.
 */
package com.ixbera.dorbuques.ui.dashboard.cambios

import android.content.Context
import android.widget.ArrayAdapter

class DestinoAdapter(context: Context) : ArrayAdapter<String>(
    context, android.R.layout.simple_spinner_item,
    listOf("S.Xeral Pesca", "S.General Pesca", "Otro")
) {
    init { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

    fun getCodigo(position: Int) = when (position) {
        0 -> "A"
        1 -> "E"
        else -> "U"
    }

    /**
     * Takes a code, not a label, though it overrides the item lookup. Null or unknown codes select
     * position 1, while getCodigo maps every position above 1 to U.
     */
    override fun getPosition(codigo: String?) = when (codigo) {
        "A" -> 0
        "E" -> 1
        "U" -> 2
        else -> 1
    }
}
