/*
 * Shows certificates as list rows, each with its name, any known issue and expiry dates, a status
 * line made of an icon and text in a per-certificate color, and a PDF marker. Tapping a row starts
 * CertificadoDetalleActivity directly and passes the certificate's fields as intent extras. The
 * list is swapped in whole through submitList.
 */
package com.ixbera.dorbuques.ui.dashboard.certificados

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.data.model.Certificado
import com.ixbera.dorbuques.databinding.ItemCertificadoBinding

class CertificadosAdapter(
    private val onItemClick: (Certificado) -> Unit
) : RecyclerView.Adapter<CertificadosAdapter.ViewHolder>() {

    private var certificados = listOf<Certificado>()

    /**
     * Keeps the given list as is and calls notifyDataSetChanged, so every visible row is rebound
     * on each submission, with no item-level diffing.
     */
    fun submitList(list: List<Certificado>) { certificados = list; notifyDataSetChanged() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The attachToRoot argument is false because RecyclerView attaches the row view itself.
        val binding = ItemCertificadoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(certificados[position])
    override fun getItemCount() = certificados.size

    inner class ViewHolder(private val binding: ItemCertificadoBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(certificado: Certificado) {
            binding.tvNombre.text = certificado.NOMBRE
            // Only dates that are not null are added, so both present gives "Exp: A · Cad: B", one
            // present gives just that part, and none gives empty text.
            val fechas = mutableListOf<String>()
            certificado.FECHA_EXPEDICION?.let { fechas.add("Exp: $it") }
            certificado.FECHA_CADUCIDAD?.let { fechas.add("Cad: $it") }
            binding.tvFechas.text = fechas.joinToString(" · ")
            binding.tvEstado.text = "${certificado.estadoIcono} ${certificado.ESTADO}"
            binding.tvEstado.setTextColor(certificado.estadoColor)
            binding.ivPdf.visibility = if (certificado.TIENE_PDF) View.VISIBLE else View.GONE
            binding.root.setOnClickListener {
                // A null date is sent as an empty string, so the detail screen always receives a
                // String for both date keys.
                val intent = Intent(itemView.context, CertificadoDetalleActivity::class.java).apply {
                    putExtra("id", certificado.ID)
                    putExtra("nombre", certificado.NOMBRE)
                    putExtra("fecha_expedicion", certificado.FECHA_EXPEDICION ?: "")
                    putExtra("fecha_caducidad", certificado.FECHA_CADUCIDAD ?: "")
                    putExtra("estado", certificado.ESTADO)
                    putExtra("pdf_url", certificado.PDF_URL)
                    putExtra("tiene_pdf", certificado.TIENE_PDF)
                }
                // The row's own context starts the activity, so this works without a reference to
                // the hosting screen.
                itemView.context.startActivity(intent)
            }
        }
    }
}
