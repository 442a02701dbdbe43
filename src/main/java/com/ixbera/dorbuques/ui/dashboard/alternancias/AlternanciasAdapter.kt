/*
 * Binds Alternancia records to rows that show the document number, an active or inactive badge,
 * the arte, the dates and the crew count. submitList replaces the whole list and redraws every
 * row. When a record has a PDF URL, its button opens VisorPDFActivity. Tapping a row opens
 * EditarAlternanciaActivity for result through the hosting activity, so AlternanciasActivity can
 * reload after an edit.
 */
package com.ixbera.dorbuques.ui.dashboard.alternancias

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.data.model.Alternancia
import com.ixbera.dorbuques.databinding.ItemAlternanciaBinding
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity

class AlternanciasAdapter : RecyclerView.Adapter<AlternanciasAdapter.ViewHolder>() {
    
    private var alternancias: List<Alternancia> = emptyList()
    
    /**
     * Stores the given list itself, not a copy, and rebinds every row with no per-item diffing; an
     * empty list clears the view.
     */
    fun submitList(list: List<Alternancia>) {
        alternancias = list
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAlternanciaBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(alternancias[position])
    }
    
    override fun getItemCount() = alternancias.size
    
    inner class ViewHolder(private val binding: ItemAlternanciaBinding) : 
        RecyclerView.ViewHolder(binding.root) {
        
        fun bind(alternancia: Alternancia) {
            // Holders are recycled, so every view and listener is set again on each bind.
            binding.apply {
                tvNumero.text = alternancia.NUMERO_DOCUMENTO
                
                // activoBoolean drives both the text and the colour: true gives ACTIVA on light
                // green, false gives INACTIVA on light red.
                tvEstado.text = if (alternancia.activoBoolean) "ACTIVA" else "INACTIVA"
                tvEstado.setBackgroundColor(
                    if (alternancia.activoBoolean) 
                        Color.parseColor("#C8E6C9") 
                    else 
                        Color.parseColor("#FFCDD2")
                )
                
                // Falls back to ARTE_CODIGO when the description is null.
                tvArte.text = alternancia.ARTE_DESCRIPCION ?: alternancia.ARTE_CODIGO
                
                // A missing date shows as ?, so a record with both dates null and TRIPULANTES 4
                // reads 📅 ? · ⏳ ? · 👥 4.
                tvFechas.text = "📅 ${alternancia.FECHA ?: "?"} · ⏳ ${alternancia.FECHA_CADUCIDAD ?: "?"} · 👥 ${alternancia.TRIPULANTES}"
                
                // Setting GONE in the else branch keeps a recycled row from showing the previous
                // record's PDF button.
                if (alternancia.PDF_URL != null) {
                    btnVerPdf.visibility = View.VISIBLE
                    btnVerPdf.setOnClickListener {
                        val context = root.context
                        val intent = Intent(context, VisorPDFActivity::class.java).apply {
                            putExtra("pdf_url", alternancia.PDF_URL)
                            // The viewer is told that this URL needs authentication.
                            putExtra("requires_auth", true)
                        }
                        context.startActivity(intent)
                    }
                } else {
                    btnVerPdf.visibility = View.GONE
                }
                
                root.setOnClickListener {
                    val context = root.context
                    val intent = Intent(context, EditarAlternanciaActivity::class.java).apply {
                        putExtra("ID", alternancia.ID)
                        putExtra("NUMERO_DOCUMENTO", alternancia.NUMERO_DOCUMENTO)
                        putExtra("ARTE", alternancia.ARTE_CODIGO)
                        putExtra("FECHA", alternancia.FECHA)
                        putExtra("FECHA_CADUCIDAD", alternancia.FECHA_CADUCIDAD)
                        putExtra("TRIPULANTES", alternancia.TRIPULANTES)
                        // Passes the raw ACTIVO value, not the activoBoolean used for display.
                        putExtra("ACTIVO", alternancia.ACTIVO)
                        putExtra("PDF_URL", alternancia.PDF_URL)
                    }
                    (context as? AppCompatActivity)?.let {
                        @Suppress("DEPRECATION")
                        it.startActivityForResult(intent, 1003)
                    }
                }
            }
        }
    }
}
