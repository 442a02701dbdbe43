/*
 * Shows each Alternancia as a card in a RecyclerView. submitList swaps in the whole list,
 * onCreateViewHolder inflates a card binding and onBindViewHolder hands the item at that position
 * to ViewHolder.bind. bind fills the number, state badge, art, date line and PDF button, and a tap
 * on the button opens VisorPDFActivity with the document URL.
 */
package com.ixbera.dorbuques.ui.dashboard.alternancias

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.data.model.Alternancia
import com.ixbera.dorbuques.databinding.ItemAlternanciaTarjetaBinding
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity

class AlternanciasTarjetaAdapter : RecyclerView.Adapter<AlternanciasTarjetaAdapter.ViewHolder>() {

    private var alternancias: List<Alternancia> = emptyList()

    fun submitList(list: List<Alternancia>) {
        // The list is kept as given, with no diffing, so notifyDataSetChanged rebinds every
        // visible row.
        alternancias = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAlternanciaTarjetaBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(alternancias[position])
    }

    override fun getItemCount() = alternancias.size

    inner class ViewHolder(private val binding: ItemAlternanciaTarjetaBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(alternancia: Alternancia) {
            binding.tvNumero.text = alternancia.NUMERO_DOCUMENTO
            // The state text and its background both follow activoBoolean, so the label and the
            // colour cannot disagree.
            binding.tvEstado.text = if (alternancia.activoBoolean) "ACTIVA" else "INACTIVA"
            binding.tvEstado.setBackgroundColor(
                if (alternancia.activoBoolean) Color.parseColor("#C8E6C9")
                else Color.parseColor("#FFCDD2")
            )

            // Arte — usa la descripción si existe, si no el código
            binding.tvArte.text = alternancia.ARTE_DESCRIPCION ?: alternancia.ARTE_CODIGO


            // Missing dates are skipped, but the crew count is always added: with FECHA "X", no
            // FECHA_CADUCIDAD and 3 crew, the line reads "📅 Inicio: X · 👥 Trip: 3".
            val fechas = buildList {
                alternancia.FECHA?.let { add("📅 Inicio: $it") }
                alternancia.FECHA_CADUCIDAD?.let { add("⏳ Fin: $it") }
                add("👥 Trip: ${alternancia.TRIPULANTES}")
            }
            binding.tvFechas.text = fechas.joinToString(" · ")

            // PDF
            if (alternancia.PDF_URL != null) {
                binding.btnVerPdf.visibility = View.VISIBLE
                binding.btnVerPdf.setOnClickListener {
                    val ctx = binding.root.context
                    val intent = Intent(ctx, VisorPDFActivity::class.java).apply {
                        putExtra("pdf_url", alternancia.PDF_URL)
                        putExtra("requires_auth", true)
                        // This flag lets startActivity work even when ctx is not an Activity
                        // context.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    ctx.startActivity(intent)
                }
            } else {
                // Holders are recycled, so the button must be hidden here, or a card without a PDF
                // would keep a previous item's button and listener.
                binding.btnVerPdf.visibility = View.GONE
            }
        }
    }
}
