/*
 * Displays a list of past dispatches, one row each with title, dates, district and an active or
 * inactive label. submitList swaps in a new list and redraws every row, and each ViewHolder reads
 * from that list when bound. In offline mode, tapping a row opens the edit screen with the
 * dispatch's fields as extras. The delete button then shows a confirmation dialog, sends the
 * delete request and reports the removed ID through onEliminarClick. A PDF button appears only for
 * dispatches that have a PDF URL.
 */
package com.ixbera.dorbuques.ui.dashboard.despachos

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.data.model.DespachoHistorico
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import com.ixbera.dorbuques.utils.SessionManager
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives the dispatch ID on the main thread, and only after the server accepts the delete. The
 * adapter never removes the row itself, so the row stays until submitList is called with a new
 * list.
 */
class HistoricoDespachosAdapter(
    private val onEliminarClick: (Int) -> Unit
) : RecyclerView.Adapter<HistoricoDespachosAdapter.ViewHolder>() {

    private var historico: List<DespachoHistorico> = emptyList()

    /**
     * Keeps the given list and redraws every row, since nothing works out which items changed.
     */
    fun submitList(list: List<DespachoHistorico>) {
        historico = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_despacho_historico, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is always below historico.size, because getItemCount reports that size.
        holder.bind(historico[position])
    }

    override fun getItemCount(): Int = historico.size

    /**
     * Declared inner so that eliminarDespacho can call the adapter's onEliminarClick.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitulo: TextView = itemView.findViewById(R.id.tvTitulo)
        private val tvFechas: TextView = itemView.findViewById(R.id.tvFechas)
        private val tvDistrito: TextView = itemView.findViewById(R.id.tvDistrito)
        private val tvEstado: TextView = itemView.findViewById(R.id.tvEstado)
        private val btnVerPdf: ImageButton = itemView.findViewById(R.id.btnVerPdf)
        private val btnEliminar: ImageButton = itemView.findViewById(R.id.btnEliminar)

        fun bind(despacho: DespachoHistorico) {
            tvTitulo.text = despacho.TITULO
            // A missing date shows as "?". For example, FECHA null with FECHA_CADUCIDAD
            // "2024-05-01" gives "📅 ? · ⏳ 2024-05-01".
            tvFechas.text = "📅 ${despacho.FECHA ?: "?"} · ⏳ ${despacho.FECHA_CADUCIDAD ?: "?"}"
            tvDistrito.text = "📍 ${despacho.DISTRITO ?: "Sin distrito"}"
            // activoBoolean picks both the label and its colour, so the two always agree.
            tvEstado.text = if (despacho.activoBoolean) "✅ ACTIVO" else "❌ INACTIVO"
            tvEstado.setTextColor(if (despacho.activoBoolean) Color.GREEN else Color.RED)

            // Mostrar botón y habilitar edición solo si estamos offline
            if (SessionManager.isOfflineMode()) {
                btnEliminar.visibility = View.VISIBLE
                btnEliminar.setOnClickListener {
                    mostrarDialogoConfirmacion(despacho.ID)
                }

                // The editor is started with request code 2001, the same code the PDF viewer uses.
                // If the row's context is not an AppCompatActivity, the safe cast gives null and
                // nothing is started.
                itemView.setOnClickListener {
                    val context = itemView.context
                    val intent = Intent(context, EditarDespachoActivity::class.java).apply {
                        putExtra("ID", despacho.ID)
                        putExtra("TITULO", despacho.TITULO)
                        putExtra("FECHA", despacho.FECHA)
                        putExtra("FECHA_CADUCIDAD", despacho.FECHA_CADUCIDAD)
                        putExtra("DISTRITO", despacho.DISTRITO)
                        // A null crew count is passed as null; the editor then leaves it blank.
                        putExtra("TRIPULANTES", despacho.TRIPULANTES as Serializable?)
                        putExtra("ACTIVO", despacho.ACTIVO)
                        putExtra("PDF_URL", despacho.PDF_URL)
                    }
                    (context as? AppCompatActivity)?.startActivityForResult(intent, 2001)
                }
            } else {
                // En línea, no se permite editar
                itemView.setOnClickListener(null)
            }

            // Both null and empty URLs hide the button. Setting GONE here stops a recycled row
            // from keeping the button of the dispatch it showed before.
            if (!despacho.PDF_URL.isNullOrEmpty()) {
                btnVerPdf.visibility = View.VISIBLE
                btnVerPdf.setOnClickListener {
                    val context = itemView.context
                    val intent = Intent(context, VisorPDFActivity::class.java).apply {
                        putExtra("pdf_url", despacho.PDF_URL)
                        // Always sends requires_auth as true for every PDF opened from this list.
                        putExtra("requires_auth", true)
                    }
                    (context as? AppCompatActivity)?.startActivityForResult(intent, 2001)
                }
            } else {
                btnVerPdf.visibility = View.GONE
            }
        }

        /**
         * Only the "Sí" button sends the delete request; "No" closes the dialog and does nothing
         * else.
         */
        private fun mostrarDialogoConfirmacion(id: Int) {
            AlertDialog.Builder(itemView.context)
                .setTitle("Eliminar despacho")
                .setMessage("¿Estás seguro de eliminar este despacho?")
                .setPositiveButton("Sí") { _, _ ->
                    eliminarDespacho(id)
                }
                .setNegativeButton("No", null)
                .show()
        }

        private fun eliminarDespacho(id: Int) {
            // The request runs on the IO dispatcher, and Toasts and the callback switch back to
            // Main. A response that is not successful shows the error toast and leaves the list
            // as it is.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // A thrown exception, such as a network failure, is caught below and shows the
                    // same error toast as an unsuccessful response, so the user cannot tell the
                    // two apart.
                    val response = RetrofitClient.instance.borrarDespacho(id)
                    if (response.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(itemView.context, "Despacho eliminado", Toast.LENGTH_SHORT).show()
                            // The callback runs after the toast, still on the main thread, and
                            // gets the same ID that was sent to the server.
                            onEliminarClick(id)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(itemView.context, "Error al eliminar", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(itemView.context, "Error al eliminar", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
