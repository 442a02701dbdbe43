/*
 * Shows a crew member's qualifications as RecyclerView rows, each with its name and any issue and
 * expiry dates. A tap opens the edit screen, and the delete button sends an HTTP DELETE.
 * submitList sets both the list and the crew member id, which the edit intent and the delete URL
 * share. Deletion runs on the IO dispatcher, then switches to Main to show a toast and drop the
 * row from the local list.
 */
package com.ixbera.dorbuques.ui.dashboard.tripulacion

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.data.model.Titulacion
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ItemTitulacionBinding
import com.ixbera.dorbuques.utils.SessionManager
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TitulacionesAdapter : RecyclerView.Adapter<TitulacionesAdapter.ViewHolder>() {

    private var titulaciones: List<Titulacion> = emptyList()
    /**
     * Stays 0 until submitList runs, so both the edit intent and the delete URL send 0 before
     * that.
     */
    private var idTripulante: Int = 0

    fun submitList(list: List<Titulacion>, tripulanteId: Int) {
        titulaciones = list
        idTripulante = tripulanteId
        // The list reference is replaced wholesale with no diffing, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTitulacionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(titulaciones[position])
    }

    override fun getItemCount() = titulaciones.size

    inner class ViewHolder(val binding: ItemTitulacionBinding) : RecyclerView.ViewHolder(binding.root) {

        // Converts "yyyy-MM-dd" into "dd/MM/yyyy"; anything else is returned unchanged
        private fun formatearFecha(fecha: String?): String {
            if (fecha.isNullOrEmpty()) return ""
            return if (fecha.contains("-")) {
                val partes = fecha.split("-")
                // Parts are only reordered, not validated, so "1-2-3" becomes "3/2/1".
                if (partes.size == 3) "${partes[2]}/${partes[1]}/${partes[0]}" else fecha
            } else fecha
        }

        fun bind(titulacion: Titulacion) {
            binding.tvTitulo.text = titulacion.NOMBRE

            val detalles = mutableListOf<String>()
            // A date is added only when non-null; an empty string still adds "Exp: " because
            // formatearFecha returns "". With neither date present, tvFechas is set to an empty
            // string.
            titulacion.FECHA_EMISION?.let { detalles.add("Exp: ${formatearFecha(it)}") }
            titulacion.FECHA_CADUCIDAD?.let { detalles.add("Cad: ${formatearFecha(it)}") }
            binding.tvFechas.text = detalles.joinToString(" · ")

            // Both listeners are reassigned on every bind, so a recycled row always captures the
            // item it currently shows.
            binding.root.setOnClickListener {
                val context = binding.root.context
                val intent = Intent(context, EditarTitulacionActivity::class.java).apply {
                    putExtra("idTripulante", idTripulante)
                    putExtra("idTitulacion", titulacion.ID)
                    putExtra("nombre", titulacion.NOMBRE)
                    putExtra("fecha_emision", titulacion.FECHA_EMISION)
                    putExtra("fecha_caducidad", titulacion.FECHA_CADUCIDAD)
                }
                context.startActivity(intent)
            }

            binding.btnEliminar.setOnClickListener {
                eliminarTitulacion(titulacion.ID)
            }
        }

        private fun eliminarTitulacion(item: Int) {
            // A new scope is created for each click, and the blocking network call runs off the
            // main thread.
            CoroutineScope(Dispatchers.IO).launch {
                var conn: HttpURLConnection? = null
                try {
                    // item is the qualification's ID, sent as a query parameter next to the crew
                    // member id captured by submitList.
                    val url = URL("${RetrofitClient.baseUrl}borrartitulacion?idTripulante=$idTripulante&item=$item")
                    conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "DELETE"
                    conn.setRequestProperty("Authorization", "Bearer ${SessionManager.getToken()}")
                    conn.connect()

                    // Any status other than 200 leaves the row in place and shows the error toast,
                    // as a thrown exception does.
                    if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(binding.root.context, "Titulación eliminada", Toast.LENGTH_SHORT).show()
                            // The position is read when the response arrives, not at click time.
                            // It is NO_POSITION if the holder is no longer bound, and then only
                            // the toast appears.
                            val pos = adapterPosition
                            if (pos != RecyclerView.NO_POSITION) {
                                // titulaciones is a read-only List, so it is copied, edited and
                                // reassigned. This keeps getItemCount consistent with
                                // notifyItemRemoved.
                                val mutableList = titulaciones.toMutableList()
                                mutableList.removeAt(pos)
                                titulaciones = mutableList
                                notifyItemRemoved(pos)
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(binding.root.context, "Error al eliminar", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(binding.root.context, "Error al eliminar", Toast.LENGTH_SHORT).show()
                    }
                } finally {
                    // Runs after success, a non-200 status or an exception alike.
                    conn?.disconnect()
                }
            }
        }
    }
}
