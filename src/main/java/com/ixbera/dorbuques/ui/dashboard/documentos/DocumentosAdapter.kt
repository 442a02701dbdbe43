/*
 * Shows documents as rows with an icon, a title and a date, and opens a tapped document in
 * VisorPDFActivity. submitList swaps the whole backing list. Each ViewHolder looks up its views
 * once. On every bind it sets the row's contents and click target for the document at that
 * position.
 */
package com.ixbera.dorbuques.ui.dashboard.documentos

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.data.model.Documento
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity

class DocumentosAdapter : RecyclerView.Adapter<DocumentosAdapter.ViewHolder>() {

    private var documentos: List<Documento> = emptyList()

    fun submitList(list: List<Documento>) {
        documentos = list
        // A full refresh with no diffing. Every visible row is rebound and no item animations run.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_documento, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(documentos[position])
    }

    override fun getItemCount(): Int = documentos.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivIcono: ImageView = itemView.findViewById(R.id.ivIcono)
        private val tvTitulo: TextView = itemView.findViewById(R.id.tvTitulo)
        private val tvFecha: TextView = itemView.findViewById(R.id.tvFecha)

        fun bind(documento: Documento) {
            ivIcono.setImageResource(documento.iconoRes)
            tvTitulo.text = documento.TITULO
            // A null date becomes empty text, so a recycled row does not keep the previous
            // document's date.
            tvFecha.text = documento.FECHA ?: ""
            // The listener is set again on every bind, so a recycled view opens the document it
            // now shows.
            itemView.setOnClickListener {
                val intent = Intent(itemView.context, VisorPDFActivity::class.java).apply {
                    putExtra("pdf_url", documento.PDF_URL)
                    putExtra("requires_auth", true)
                }
                itemView.context.startActivity(intent)
            }
        }
    }
}
