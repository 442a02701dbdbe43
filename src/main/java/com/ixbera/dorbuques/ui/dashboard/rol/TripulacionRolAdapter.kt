/*
 * Lists TripulanteRol entries. Each row shows the name, the cargo or "Sin cargo" when that is
 * null, and a patron marker. submitList replaces the list and redraws every row, and each
 * ViewHolder looks up its views once.
 */
package com.ixbera.dorbuques.ui.dashboard.rol

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.data.model.TripulanteRol

class TripulacionRolAdapter : RecyclerView.Adapter<TripulacionRolAdapter.ViewHolder>() {

    private var tripulantes: List<TripulanteRol> = emptyList()

    fun submitList(list: List<TripulanteRol>) {
        tripulantes = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tripulante_rol, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(tripulantes[position])
    }

    override fun getItemCount(): Int = tripulantes.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvNombre: TextView = itemView.findViewById(R.id.tvNombre)
        private val tvCargo: TextView = itemView.findViewById(R.id.tvCargo)
        private val tvPatron: TextView = itemView.findViewById(R.id.tvPatron)

        fun bind(tripulante: TripulanteRol) {
            tvNombre.text = tripulante.NOMBRE
            // The fallback text also replaces a cargo left by the previous item in a recycled row.
            tvCargo.text = tripulante.CARGO ?: "Sin cargo"
            // Only the value 1 shows the marker, and any other value hides it. Setting GONE clears
            // a marker left on a recycled row.
            tvPatron.visibility = if (tripulante.ES_PATRON == 1) View.VISIBLE else View.GONE
        }
    }
}
