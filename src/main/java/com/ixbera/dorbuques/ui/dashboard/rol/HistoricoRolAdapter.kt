/*
 * Shows a list of role history records as cards and lets the user open a record's PDF or, in
 * offline mode, edit or delete it. The hosting screen feeds records through submitList, and each
 * ViewHolder binds one record and wires its own click handlers. Deletion asks for confirmation,
 * calls the server's borrarRol on an IO coroutine, then reports back on the main thread. The
 * constructor callback runs only after a successful deletion, so the caller can update the list.
 */
package com.ixbera.dorbuques.ui.dashboard.rol

import android.content.Intent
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
import com.ixbera.dorbuques.data.model.RolHistorico
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import com.ixbera.dorbuques.utils.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onEliminarClick receives the ID of a role the server has just confirmed deleted, and is always
 * invoked on the main thread.
 */
class HistoricoRolAdapter(
    private val onEliminarClick: (Int) -> Unit
) : RecyclerView.Adapter<HistoricoRolAdapter.ViewHolder>() {

    /**
     * Backing data for getItemCount and onBindViewHolder; it holds the exact list reference passed
     * to submitList.
     */
    private var historico: List<RolHistorico> = emptyList()

    /**
     * Swaps in the whole list and redraws every row, so changes to a list made after submitting it
     * only show up once submitList is called again.
     */
    fun submitList(list: List<RolHistorico>) {
        historico = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rol_tarjeta, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(historico[position])
    }

    override fun getItemCount(): Int = historico.size

    /**
     * Declared inner so its handlers can reach the adapter's onEliminarClick.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTitulo: TextView = itemView.findViewById(R.id.tvTitulo)
        private val tvAccion: TextView = itemView.findViewById(R.id.tvAccion)
        private val tvFecha: TextView = itemView.findViewById(R.id.tvFecha)
        private val tvCuadro: TextView = itemView.findViewById(R.id.tvCuadro)
        private val btnVerPdf: ImageButton = itemView.findViewById(R.id.btnVerPdf)
        private val btnEliminar: ImageButton = itemView.findViewById(R.id.btnEliminar)

        /**
         * Holders are recycled, so every visibility and listener is set again on each bind to drop
         * state left by a previous record.
         */
        fun bind(rol: RolHistorico) {
            tvTitulo.text = rol.TITULO
            tvAccion.text = rol.accionDescripcion
            // A null FECHA renders as "📅 ?", and a null CUADRO on the next line renders as "👥 Sin
            // cuadro".
            tvFecha.text = "📅 ${rol.FECHA ?: "?"}"
            tvCuadro.text = "👥 ${rol.CUADRO ?: "Sin cuadro"}"

// Mostrar botón eliminar solo en modo offline
            if (SessionManager.isOfflineMode()) {
                if (SessionManager.isOfflineMode()) {
                    btnEliminar.visibility = View.VISIBLE
                    btnEliminar.setOnClickListener {
                        mostrarDialogoConfirmacion(rol.ID)
                    }
                } else {
                    btnEliminar.visibility = View.GONE
                }
                // A row tap sends every field of the record as extras to EditarRolActivity.
                itemView.setOnClickListener {
                    val context = itemView.context
                    val intent = Intent(context, EditarRolActivity::class.java).apply {
                        putExtra("ID", rol.ID)
                        putExtra("TITULO", rol.TITULO)
                        putExtra("FECHA", rol.FECHA)
                        putExtra("ACCION", rol.ACCION)
                        putExtra("CUADRO", rol.CUADRO)
                        putExtra("ACTIVO", rol.ACTIVO)
                        putExtra("PDF_URL", rol.PDF_URL)
                        putExtra("PUERTO_E", rol.PUERTO_E)
                        putExtra("PUERTO_S", rol.PUERTO_S)
                        putExtra("CONDICIONES", rol.CONDICIONES)
                        putExtra("COBERTURA_RADIO", rol.COBERTURA_RADIO)
                    }
                    (context as? AppCompatActivity)?.startActivityForResult(intent, 2002)
                }
            } else {
                // Online rows get no tap action, and this clears any listener a recycled offline
                // row left behind.
                itemView.setOnClickListener(null)
            }

            // Both null and "" hide the button, so only a non-empty URL offers the viewer.
            if (!rol.PDF_URL.isNullOrEmpty()) {
                btnVerPdf.visibility = View.VISIBLE
                btnVerPdf.setOnClickListener {
                    val context = itemView.context
                    val intent = Intent(context, VisorPDFActivity::class.java)
                    intent.putExtra("pdf_url", rol.PDF_URL)
                    // Sets requires_auth on the intent so VisorPDFActivity receives it alongside
                    // the URL.
                    intent.putExtra("requires_auth", true)
                    context.startActivity(intent)
                }
            } else {
                btnVerPdf.visibility = View.GONE
            }
        }

        /**
         * Only "Sí" triggers deletion, and "No" just closes the dialog.
         */
        private fun mostrarDialogoConfirmacion(id: Int) {
            AlertDialog.Builder(itemView.context)
                .setTitle("Eliminar rol")
                .setMessage("¿Estás seguro de eliminar este rol?")
                .setPositiveButton("Sí") { _, _ ->
                    eliminarRol(id)
                }
                .setNegativeButton("No", null)
                .show()
        }

        private fun eliminarRol(id: Int) {
            // The context is read on the main thread before the work moves to IO, and the Toasts
            // below use it.
            val context = itemView.context
            // The network call runs on Dispatchers.IO, and each result switches to Main because
            // Toasts and the callback touch the UI.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = RetrofitClient.instance.borrarRol(id)
                    // A failed HTTP status shows the error toast, as a thrown exception does, and
                    // does not call onEliminarClick.
                    if (response.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(context, "Rol eliminado", Toast.LENGTH_SHORT).show()
                            onEliminarClick(id)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(context, "Error al eliminar", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "Error al eliminar", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
