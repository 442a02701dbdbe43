/*
 * Turns a list of CTM records into item_cambio rows. The activity supplies a row-tap callback and
 * replaces the whole list through submitList, which rebinds every row. Each row shows the date,
 * the arte description (falling back to the ARTE code), the period, a coloured status label and
 * the active flag. A PDF button appears only when PDF_URL is non-empty. Row taps go to the
 * callback, while PDF taps open VisorPDFActivity directly from the row's context.
 */
package com.ixbera.dorbuques.ui.dashboard.cambios

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.data.model.CTM
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity

class CambiosAdapter(private val onItemClick: (CTM) -> Unit) :
    RecyclerView.Adapter<CambiosAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until the first submitList.
     */
    private var lista = listOf<CTM>()

    /**
     * The passed list is kept as is, without copying or diffing, and notifyDataSetChanged redraws
     * all rows.
     */
    fun submitList(list: List<CTM>) {
        lista = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cambio, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(lista[position])
    }

    override fun getItemCount() = lista.size

    /**
     * Declared inner so bind can reach the adapter's onItemClick.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        private val tvFecha: TextView = itemView.findViewById(R.id.tvFecha)
        private val tvArte: TextView = itemView.findViewById(R.id.tvArte)
        private val tvPeriodo: TextView = itemView.findViewById(R.id.tvPeriodo)
        private val tvEstado: TextView = itemView.findViewById(R.id.tvEstado)
        private val tvActivo: TextView = itemView.findViewById(R.id.tvActivo)
        private val btnVerPdf: ImageButton = itemView.findViewById(R.id.btnVerPdf)

        fun bind(ctm: CTM) {
            tvFecha.text = "📅 ${ctm.FECHA}"

            // A null ARTE_DESCRIPCION falls back to the raw ARTE value.
            tvArte.text = ctm.ARTE_DESCRIPCION ?: ctm.ARTE

            tvPeriodo.text = "📆 ${ctm.FECHA_INICIO} → ${ctm.FECHA_FIN}"

            // Estado
            val (estadoTexto, estadoColor) = when (ctm.ESTADO) {
                // Maps the status code to a label and background. For example, ESTADO 2 gives "En
                // trámite" on light blue, and any value other than 1 to 3 gives "Descoñecido" on
                // light grey.
                1 -> "Iniciado" to Color.parseColor("#FFF9C4")
                2 -> "En trámite" to Color.parseColor("#BBDEFB")
                3 -> "Resolto" to Color.parseColor("#C8E6C9")
                else -> "Descoñecido" to Color.LTGRAY
            }
            tvEstado.text = estadoTexto
            tvEstado.setBackgroundColor(estadoColor)

            // Activo
            if (ctm.activoBoolean) {
                tvActivo.text = "✅ ACTIVO"
            } else {
                tvActivo.text = "❌ INACTIVO"
            }

            // Botón PDF
            if (!ctm.PDF_URL.isNullOrEmpty()) {
                // Both branches set visibility because a recycled holder keeps the state of its
                // previous record.
                btnVerPdf.visibility = View.VISIBLE
                btnVerPdf.setOnClickListener {
                    val context = itemView.context
                    val intent = Intent(context, VisorPDFActivity::class.java)

                    intent.putExtra("pdf_url", ctm.PDF_URL)
                    // Tells the viewer that this URL needs authentication when it is loaded.
                    intent.putExtra("requires_auth", true)
                    context.startActivity(intent)
                }
            } else {
                btnVerPdf.visibility = View.GONE
            }

            // The listener is reset on every bind, so a recycled row reports the record it
            // currently shows.
            itemView.setOnClickListener {
                onItemClick(ctm)
            }
        }
    }
}
