/*
 * Shows DespachoHistorico records as cards in a RecyclerView. submitList swaps in a whole new
 * list; onCreateViewHolder inflates one card binding per holder, and onBindViewHolder passes the
 * item at each position to ViewHolder.bind, which fills in the title, status badge, dates and
 * district.
 */
package com.ixbera.dorbuques.ui.dashboard.despachos

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.data.model.DespachoHistorico
import com.ixbera.dorbuques.databinding.ItemDespachoTarjetaBinding

class DespachosTarjetaAdapter : RecyclerView.Adapter<DespachosTarjetaAdapter.ViewHolder>() {

    private var despachos = listOf<DespachoHistorico>()

    fun submitList(list: List<DespachoHistorico>) {
        // The given list is stored as is, and with no diffing every visible row is redrawn.
        despachos = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemDespachoTarjetaBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(despacho: DespachoHistorico) {
            binding.tvTitulo.text = despacho.TITULO

            // Estado
            binding.tvEstado.text = if (despacho.activoBoolean) "ACTIVO" else "INACTIVO"
            // The background colour follows activoBoolean, like the label: green when active, red
            // when inactive.
            binding.tvEstado.setBackgroundColor(
                if (despacho.activoBoolean)
                    Color.parseColor("#C8E6C9")
                else
                    Color.parseColor("#FFCDD2")
            )

            // Fechas
            val fechas = mutableListOf<String>()
            // Only non-null dates are added, so the separator appears only when both exist. With
            // neither date the text is empty, and FECHA alone gives "📅 value".
            despacho.FECHA?.let { fechas.add("📅 $it") }
            despacho.FECHA_CADUCIDAD?.let { fechas.add("⏳ $it") }
            binding.tvFechas.text = fechas.joinToString(" · ")

            // Distrito
            binding.tvInfo.text = "📍 ${despacho.DISTRITO ?: "Sin distrito"}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDespachoTarjetaBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(despachos[position])
    }

    override fun getItemCount() = despachos.size
}
