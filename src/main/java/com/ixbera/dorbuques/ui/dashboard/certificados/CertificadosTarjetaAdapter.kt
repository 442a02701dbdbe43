/*
 * Shows certificates as card rows with the name, a status chip, the known dates with emoji
 * prefixes and a PDF marker. The chip text is ESTADO_LIMPIO, and its background color is picked by
 * matching that value. A tap is not handled here: it goes to the onItemClick callback supplied by
 * the owner. The data is replaced in full through submitList.
 */
package com.ixbera.dorbuques.ui.dashboard.certificados

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.data.model.Certificado
import com.ixbera.dorbuques.databinding.ItemCertificadoTarjetaBinding

class CertificadosTarjetaAdapter(
    private val onItemClick: (Certificado) -> Unit
) : RecyclerView.Adapter<CertificadosTarjetaAdapter.ViewHolder>() {

    private var certificados = listOf<Certificado>()

    /**
     * Replacing the reference and calling notifyDataSetChanged rebinds all visible cards.
     */
    fun submitList(list: List<Certificado>) {
        certificados = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCertificadoTarjetaBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(certificados[position])
    }

    override fun getItemCount() = certificados.size

    inner class ViewHolder(private val binding: ItemCertificadoTarjetaBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(certificado: Certificado) {
            binding.tvNombre.text = certificado.NOMBRE

            // Estado con color
            val estadoLimpio = certificado.ESTADO_LIMPIO
            binding.tvEstado.text = estadoLimpio

            // Color chip según estado
            val colorChip = when (estadoLimpio) {
                "VIGENTE" -> "#C8E6C9"    // verde claro
                "PROXIMO" -> "#FFF9C4"    // amarillo claro
                "CADUCADO" -> "#FFCDD2"   // rojo claro
                else -> "#CCCCCC"
            }
            // Matching is exact. Any other value, including another letter case or a null
            // ESTADO_LIMPIO, gets grey #CCCCCC. Each entry is a #RRGGBB string that parseColor
            // accepts.
            binding.tvEstado.setBackgroundColor(Color.parseColor(colorChip))

            // Fechas
            val fechas = mutableListOf<String>()
            // As in the list rows, a null date is left out, and the " · " separator only appears
            // when both dates are present.
            certificado.FECHA_EXPEDICION?.let { fechas.add("📅 Exp: $it") }
            certificado.FECHA_CADUCIDAD?.let { fechas.add("⏳ Cad: $it") }
            binding.tvFechas.text = fechas.joinToString(" · ")

            // Icono PDF
            binding.ivPdf.visibility = if (certificado.TIENE_PDF) View.VISIBLE else View.GONE

            // The callback receives the certificate bound at this moment, so a recycled card
            // reports whatever it was last bound to.
            binding.root.setOnClickListener { onItemClick(certificado) }
        }
    }
}
