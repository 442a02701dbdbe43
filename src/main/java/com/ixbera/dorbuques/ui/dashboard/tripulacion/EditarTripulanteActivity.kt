/*
 * Lets the user edit one crew record whose current values arrive as intent extras, then sends the
 * edited values to the server as a JSON PUT request. onCreate reads the id first and closes the
 * screen if it is missing. Otherwise it sets up the toolbar and date pickers, fills the form from
 * the extras, and hooks up the save button. Dates are shown as DD/MM/YYYY in the form and turned
 * back into YYYY-MM-DD when the request body is built. A successful save sets RESULT_OK and closes
 * the screen; a failure keeps the form open with the button enabled again.
 */
package com.ixbera.dorbuques.ui.dashboard.tripulacion

import android.app.Activity
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityEditarTripulanteBinding
import com.ixbera.dorbuques.utils.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar

class EditarTripulanteActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditarTripulanteBinding
    /**
     * Id of the record being edited; 0 means no id was passed, because getIntExtra returns the
     * default 0 when the extra is absent.
     */
    private var tripulanteId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditarTripulanteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tripulanteId = intent.getIntExtra("id", 0)

        // Without an id the PUT body would name no record, so the screen closes at once, and the
        // return keeps the setup calls below from running.
        if (tripulanteId == 0) {
            Toast.makeText(this, "Error: ID no válido", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setupToolbar()
        setupDatePickers()
        cargarDatosActuales()
        setupGuardar()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The safe call skips the white tint when the toolbar has no navigation icon at this
        // point.
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupDatePickers() {
        // All three date fields use the same picker and get the chosen date back through the
        // callback, so they share one formatting path.
        binding.etFechaEmbarque.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaEmbarque.setText(fecha) } }
        binding.etFechaDesembarque.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaDesembarque.setText(fecha) } }
        binding.etFechaReconocimiento.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaReconocimiento.setText(fecha) } }
    }

    private fun mostrarDatePicker(onDateSet: (String) -> Unit) {
        // The picker always opens on today's date, not on the date already in the field.
        val calendar = Calendar.getInstance()
        val datePicker = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val fechaSeleccionada = String.format("%02d/%02d/%04d", dayOfMonth, month + 1, year)
                onDateSet(fechaSeleccionada)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePicker.show()
    }

    // Convierte de YYYY-MM-DD a DD/MM/YYYY; cualquier otro formato se devuelve igual
    private fun convertirFechaParaMostrar(fecha: String?): String {
        if (fecha.isNullOrEmpty()) return ""

        // Si viene con guiones (YYYY-MM-DD)
        if (fecha.contains("-")) {
            // Example: "2024-03-05" splits into ["2024", "03", "05"] and is returned as
            // "05/03/2024".
            val parts = fecha.split("-")
            if (parts.size == 3) {
                return "${parts[2]}/${parts[1]}/${parts[0]}"
            }
        }

        // Si ya viene con barras, se deja igual
        if (fecha.contains("/")) {
            return fecha
        }

        return fecha
    }

    // Convierte de DD/MM/YYYY a YYYY-MM-DD para la API
    private fun convertirFechaParaApi(fecha: String): String {
        if (fecha.isEmpty()) return ""
        // Example: "05/03/2024" becomes "2024-03-05"; text that does not split into exactly three
        // parts is sent unchanged.
        val parts = fecha.split("/")
        return if (parts.size == 3) {
            "${parts[2]}-${parts[1]}-${parts[0]}" // YYYY-MM-DD
        } else {
            fecha
        }
    }

    private fun cargarDatosActuales() {
        // Missing text extras fall back to an empty string, so the fields never show "null".
        binding.etCargo.setText(intent.getStringExtra("cargo") ?: "")
        binding.etTitulo.setText(intent.getStringExtra("titulo") ?: "")

        binding.etFechaEmbarque.setText(convertirFechaParaMostrar(intent.getStringExtra("fecha_embarque")))
        binding.etFechaDesembarque.setText(convertirFechaParaMostrar(intent.getStringExtra("fecha_desembarque")))
        binding.etFechaReconocimiento.setText(convertirFechaParaMostrar(intent.getStringExtra("fecha_reconocimiento")))

        binding.etMotivo.setText(intent.getStringExtra("motivo") ?: "")

        // Flags arrive as integers and only the value 1 checks a box; any other value, or a
        // missing extra, leaves it unchecked.
        binding.cbPatron.isChecked = intent.getIntExtra("patron", 0) == 1
        binding.cbLista.isChecked = intent.getIntExtra("lista", 0) == 1
        binding.cbEnrole.isChecked = intent.getIntExtra("enrole", 0) == 1
        binding.cbDesenrole.isChecked = intent.getIntExtra("desenrole", 0) == 1
    }

    private fun setupGuardar() {
        binding.btnGuardar.setOnClickListener {
            guardarCambios()
        }
    }

    private fun guardarCambios() {
        lifecycleScope.launch {
            // The button stays disabled while the request runs, so a second tap cannot start
            // another PUT until this one ends.
            binding.progressBar.visibility = View.VISIBLE
            binding.btnGuardar.isEnabled = false

            val success = withContext(Dispatchers.IO) {
                var connection: HttpURLConnection? = null
                try {
                    // The endpoint name is added straight onto baseUrl with no separator between
                    // them.
                    val url = URL("${RetrofitClient.baseUrl}guardatripulante")
                    connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "PUT"
                    connection.setRequestProperty("Authorization", "Bearer ${SessionManager.getToken()}")
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.doOutput = true

                    // The dates are converted back to the API format here, and the checkboxes are
                    // sent as JSON booleans even though they arrived as integers.
                    val json = JSONObject().apply {
                        put("id", tripulanteId)
                        put("cargo", binding.etCargo.text.toString())
                        put("titulo", binding.etTitulo.text.toString())
                        put("fecha_embarque", convertirFechaParaApi(binding.etFechaEmbarque.text.toString()))
                        put("fecha_desembarque", convertirFechaParaApi(binding.etFechaDesembarque.text.toString()))
                        put("fecha_reconocimiento", convertirFechaParaApi(binding.etFechaReconocimiento.text.toString()))
                        put("motivo", binding.etMotivo.text.toString())
                        put("patron", binding.cbPatron.isChecked)
                        put("lista", binding.cbLista.isChecked)
                        put("enrole", binding.cbEnrole.isChecked)
                        put("desenrole", binding.cbDesenrole.isChecked)
                    }

                    connection.outputStream.use { it.write(json.toString().toByteArray()) }
                    // Only status 200 counts as success; any other code, or any exception while
                    // connecting or writing, gives false, and the finally block disconnects in
                    // both cases.
                    connection.responseCode == HttpURLConnection.HTTP_OK
                } catch (e: Exception) {
                    false
                } finally {
                    connection?.disconnect()
                }
            }

            // This runs back on the main thread after withContext returns, so the progress bar and
            // button are restored on both success and failure.
            binding.progressBar.visibility = View.GONE
            binding.btnGuardar.isEnabled = true

            if (success) {
                Toast.makeText(this@EditarTripulanteActivity, "Cambios gardados", Toast.LENGTH_SHORT).show()
                // RESULT_OK tells the calling screen that the record was saved.
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                Toast.makeText(this@EditarTripulanteActivity, "Error o gardar", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow only closes the screen, so edits that were not saved are discarded.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
