/*
 * Shows a list of Solicitud records in a RecyclerView and routes row actions to other screens or
 * back to the owner. submitList swaps the whole list and redraws every row, and ViewHolder.bind
 * fills each row from one record. The ESTADO value drives the behaviour: state 1 rows can be
 * edited through NuevaSolicitudActivity or deleted, and state 3 rows with a response URL open
 * VisorPDFActivity. The detail text is "NOMBRE - CARGO" for types E and D, with null parts left
 * blank, and OBSERVACIONES for other types. The adapter never removes rows itself; a confirmed
 * delete only hands the ID to the constructor callback.
 */
package com.ixbera.dorbuques.ui.dashboard.solicitudes

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.data.model.Solicitud
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixbera.dorbuques.data.network.RetrofitClient

/**
 * onEliminarClick gets the ID the user confirmed for deletion; because the adapter keeps its list
 * as is, the owner has to call submitList again for the row to disappear.
 */
class SolicitudesAdapter(
    private val onEliminarClick: (Int) -> Unit
) : RecyclerView.Adapter<SolicitudesAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn until the first submitList.
     */
    private var solicitudes: List<Solicitud> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<Solicitud>) {
        // Keeps the caller's list reference rather than a copy of it.
        solicitudes = list
        // Redraws every visible row with no diffing, so rows show no insert or remove animations.
        notifyDataSetChanged()
    }

    /**
     * Declared inner so the dialog's confirm handler can reach the adapter's onEliminarClick.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTipo: TextView = itemView.findViewById(R.id.tvTipo)
        private val tvEstado: TextView = itemView.findViewById(R.id.tvEstado)
        private val tvFecha: TextView = itemView.findViewById(R.id.tvFecha)
        private val tvDetalle: TextView = itemView.findViewById(R.id.tvDetalle)
        private val ivUrgente: ImageView = itemView.findViewById(R.id.ivUrgente)
        private val btnEliminar: ImageButton = itemView.findViewById(R.id.btnEliminar)
        private val btnResposta: ImageButton = itemView.findViewById(R.id.btnResposta)

        fun bind(solicitud: Solicitud) {
            tvTipo.text = solicitud.tipoDescripcion
            tvEstado.text = solicitud.estadoDescripcion
            tvFecha.text = solicitud.FECHA_SOL
            // GONE rather than INVISIBLE, so the icon takes no space on non-urgent rows.
            ivUrgente.visibility = if (solicitud.URGENTE) View.VISIBLE else View.GONE

            // Colores por estado
            val colorFondo = when (solicitud.ESTADO) {
                1 -> Color.parseColor("#FFF9C4") // amarillo claro
                2 -> Color.parseColor("#BBDEFB") // azul claro
                3 -> Color.parseColor("#C8E6C9") // verde claro
                else -> Color.LTGRAY
            }
            // Any ESTADO outside 1 to 3 falls back to light gray; for example, ESTADO 4 gets
            // Color.LTGRAY.
            tvEstado.setBackgroundColor(colorFondo)

            // Detalles por tipo de solicitud
            tvDetalle.text = when (solicitud.TIPO) {
                "E", "D" -> "${solicitud.NOMBRE ?: ""} - ${solicitud.CARGO ?: ""}"
                else -> solicitud.OBSERVACIONES ?: ""
            }

            // Clic para editar (solo en estado 1)
            if (solicitud.ESTADO == 1) {
                // Each field is passed as its own extra, keyed by its uppercase name, so the edit
                // screen must read the same keys.
                itemView.setOnClickListener {
                    val context = itemView.context
                    val intent = Intent(context, NuevaSolicitudActivity::class.java).apply {
                        putExtra("ID", solicitud.ID)
                        putExtra("TIPO", solicitud.TIPO)
                        putExtra("ESTADO", solicitud.ESTADO)
                        putExtra("NOMBRE", solicitud.NOMBRE)
                        putExtra("NIF", solicitud.NIF)
                        putExtra("NAF", solicitud.NAF)
                        putExtra("NACIONALIDAD", solicitud.NACIONALIDAD)
                        putExtra("CARGO", solicitud.CARGO)
                        putExtra("OBSERVACIONES", solicitud.OBSERVACIONES)
                        putExtra("URGENTE", solicitud.URGENTE)
                        putExtra("FECHA_SOL", solicitud.FECHA_SOL)
                        putExtra("FECHA_ENROLE", solicitud.FECHA_ENROLE)
                        putExtra("FECHA_DESENROLE", solicitud.FECHA_DESENROLE)
                        putExtra("FECHA_RECONOCIMIENTO", solicitud.FECHA_RECONOCIMIENTO)
                        putExtra("MOTIVO", solicitud.MOTIVO)
                        putExtra("PUERTO", solicitud.PUERTO)
                        putExtra("TITULO_ID", solicitud.TITULO_ID)
                        putExtra("FECHA_DESPACHO", solicitud.FECHA_DESPACHO)
                        putExtra("TRIPULANTE_ID", solicitud.TRIPULANTE_ID)
                        putExtra("SUBTIPO", solicitud.SUBTIPO)
                    }
                    if (context is AppCompatActivity) {
                        // Request code 1005 lets the hosting activity receive the edit screen's
                        // result; other contexts start it with no result.
                        context.startActivityForResult(intent, 1005)
                    } else {
                        context.startActivity(intent)
                    }
                }
            } else {
                // ViewHolders are recycled, so the listener must be cleared here; otherwise a
                // holder that last showed a state 1 row would still open the editor.
                itemView.setOnClickListener(null)
                itemView.isClickable = false
            }

            // Botón eliminar visible solo en estado 1
            if (solicitud.ESTADO == 1) {
                btnEliminar.visibility = View.VISIBLE
                // This click only opens the confirmation dialog; onEliminarClick runs only if the
                // user taps "Sí".
                btnEliminar.setOnClickListener {
                    mostrarDialogoConfirmacion(solicitud.ID)
                }
            } else {
                // Hidden in the else branch too, because a recycled holder may still show the
                // button from an earlier state 1 row.
                btnEliminar.visibility = View.GONE
            }

            // Botón para ver la resposta (solo en estado 3 y con URL)
            if (solicitud.ESTADO == 3 && !solicitud.RESPOSTA_URL.isNullOrEmpty()) {
                btnResposta.visibility = View.VISIBLE
                btnResposta.setOnClickListener {
                    val intent = Intent(itemView.context, VisorPDFActivity::class.java)
                    intent.putExtra("pdf_url", solicitud.RESPOSTA_URL)
                    // Tells the PDF viewer that it needs authentication to load this URL.
                    intent.putExtra("requires_auth", true) // indica que requiere autenticación
                    itemView.context.startActivity(intent)
                }
            } else {
                btnResposta.visibility = View.GONE
            }
        }

        /**
         * The "No" button has a null listener, so tapping it only closes the dialog and leaves the
         * row untouched.
         */
        private fun mostrarDialogoConfirmacion(id: Int) {
            AlertDialog.Builder(itemView.context)
                .setTitle("Eliminar solicitud")
                .setMessage("¿Estás seguro de eliminar esta solicitud?")
                .setPositiveButton("Sí") { _, _ ->
                    onEliminarClick(id)
                }
                .setNegativeButton("No", null)
                .show()
        }

        private fun eliminarSolicitud(id: Int) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = RetrofitClient.instance.borrarSolicitud(id)
                    if (response.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(itemView.context, "Solicitud eliminada", Toast.LENGTH_SHORT).show()
                            onEliminarClick(id)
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_solicitud, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes the current list; this stays in range because getItemCount reports
        // that list's size.
        holder.bind(solicitudes[position])
    }

    override fun getItemCount(): Int = solicitudes.size
}
