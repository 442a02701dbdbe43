/*
 * Creates or edits a "rol" record, and attaches a PDF to it. The form is filled from the launching
 * intent's extras. The ports list is loaded through Retrofit into both port spinners. On save, the
 * form becomes a JSON object and is sent with HttpURLConnection to guardarrol, as a POST when
 * idRol is 0 and a PUT otherwise. idRol also sets the toolbar title, the success message and
 * whether the PDF upload is allowed. listaPuertos fills in asynchronously, and both preselection
 * and saving read it by spinner position, so its order must match the spinners' items.
 */
package com.ixbera.dorbuques.ui.dashboard.rol

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.data.model.Puerto
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityEditarRolBinding
import com.ixbera.dorbuques.utils.SessionManager
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class EditarRolActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditarRolBinding
    /**
     * Zero means a record that has not been saved yet; any other value is the ID of the existing
     * record.
     */
    private var idRol: Int = 0
    /**
     * Stays empty until the coroutine in cargarPuertos finishes, and stays empty if that request
     * fails.
     */
    private var listaPuertos: List<Puerto> = listOf()

    /**
     * idRol is read before setupToolbar because the title depends on it. cargarPuertos only starts
     * a coroutine, so cargarDatos polls for the port list instead of relying on call order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditarRolBinding.inflate(layoutInflater)
        setContentView(binding.root)

        idRol = intent.getIntExtra("ID", 0)

        setupToolbar()
        cargarPuertos()
        setupDatePickers()
        setupSpinners()
        cargarDatos()
        setupGuardar()
        setupSubirPdf()

    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Poner la flecha en blanco explícitamente
        binding.toolbar.navigationIcon?.setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.SRC_ATOP
        )
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // For example, an intent with no "ID" extra gives idRol 0 and the title "Nuevo Rol".
        supportActionBar?.title = if (idRol == 0) "Nuevo Rol" else "Editar Rol"
    }

    private fun setupDatePickers() {
        binding.etFecha.setOnClickListener { mostrarDatePicker { fecha -> binding.etFecha.setText(fecha) } }
    }

    /**
     * Opens on today's date and hands back the pick as dd/MM/yyyy. The picker's month is
     * zero-based, so day 5 with month index 2 produces "05/03/" followed by the four-digit year.
     */
    private fun mostrarDatePicker(onDateSet: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            onDateSet(String.format("%02d/%02d/%04d", day, month + 1, year))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.show()
    }

    /**
     * The order here is a contract: positions 0, 1 and 2 map to the codes A, E and D in both
     * cargarDatos and guardarCambios.
     */
    private fun setupSpinners() {
        // Spinner acción
        val acciones = arrayOf("Activación", "Enrole", "Desenrole")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, acciones)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerAccion.adapter = adapter
    }

    /**
     * Runs on the main thread through a suspending Retrofit call. The same adapter backs both
     * spinners, so position n in either spinner is listaPuertos[n].
     */
    private fun cargarPuertos() {
        lifecycleScope.launch {
            try {
                listaPuertos = RetrofitClient.instance.getPuertos()
                val nombres = listaPuertos.map { it.NOMBRE }
                val adapter = ArrayAdapter(this@EditarRolActivity, android.R.layout.simple_spinner_item, nombres)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spinnerPuertoE.adapter = adapter
                binding.spinnerPuertoS.adapter = adapter
            } catch (e: Exception) {
                Toast.makeText(this@EditarRolActivity, "Error al cargar puertos", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * String extras that are missing become empty text and integer extras become 0. The box is
     * checked only when ACTIVO is exactly 1.
     */
    private fun cargarDatos() {
        binding.etTitulo.setText(intent.getStringExtra("TITULO") ?: "")
        binding.etFecha.setText(intent.getStringExtra("FECHA") ?: "")
        binding.etCuadro.setText(intent.getStringExtra("CUADRO") ?: "")
        val puertoEId = intent.getIntExtra("PUERTO_E", 0)
        val puertoSId = intent.getIntExtra("PUERTO_S", 0)
        val condiciones = intent.getStringExtra("CONDICIONES") ?: ""
        val radio = intent.getStringExtra("COBERTURA_RADIO") ?: ""
        binding.etCondicion.setText(condiciones)
        binding.etRadio.setText(radio)
        binding.cbActivo.isChecked = intent.getIntExtra("ACTIVO", 0) == 1

        // Esperar a que se carguen los puertos para preseleccionar
        lifecycleScope.launch {
            // Checks every 100 ms until the ports arrive. lifecycleScope cancels this loop when
            // the activity is destroyed.
            while (listaPuertos.isEmpty()) { delay(100) }
            // indexOfFirst returns -1 when no port has the stored ID, for example 0 on a new
            // record, and the spinner then keeps its default selection.
            val indexE = listaPuertos.indexOfFirst { it.ID == puertoEId }
            if (indexE >= 0) binding.spinnerPuertoE.setSelection(indexE)
            val indexS = listaPuertos.indexOfFirst { it.ID == puertoSId }
            if (indexS >= 0) binding.spinnerPuertoS.setSelection(indexS)
        }


        val accion = intent.getStringExtra("ACCION") ?: "E"
        // Turns the stored code into a spinner position, so "D" selects position 2. A missing or
        // unknown code falls back to position 1 ("E").
        binding.spinnerAccion.setSelection(when(accion) { "A" -> 0; "E" -> 1; "D" -> 2; else -> 1 })
    }

    /**
     * Reorders dd/MM/yyyy into yyyy-MM-dd by swapping the three slash-separated parts. Text that
     * does not split into exactly three parts is sent unchanged, and empty text stays empty.
     */
    private fun convertirFechaBD(fecha: String): String {
        if (fecha.isEmpty()) return ""
        val partes = fecha.split("/")
        return if (partes.size == 3) "${partes[2]}-${partes[1]}-${partes[0]}" else fecha
    }

    private fun setupGuardar() {
        binding.btnGuardar.setOnClickListener { guardarCambios() }
    }

    /**
     * The progress bar is shown and the button disabled before anything else, so a second tap
     * cannot start a parallel request while this one runs.
     */
    private fun guardarCambios() {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnGuardar.isEnabled = false

            // The reverse of the mapping in cargarDatos: any position other than 0 or 1 is sent as
            // "D".
            val accionValue = when(binding.spinnerAccion.selectedItemPosition) {
                0 -> "A"
                1 -> "E"
                else -> "D"
            }
            val puertoEPos = binding.spinnerPuertoE.selectedItemPosition
            val puertoSPos = binding.spinnerPuertoS.selectedItemPosition

            val datos = JSONObject().apply {
                put("ID", idRol)
                put("TITULO", binding.etTitulo.text.toString())
                put("FECHA", convertirFechaBD(binding.etFecha.text.toString()))
                put("ACCION", accionValue)
                put("CUADRO", binding.etCuadro.text.toString())
                put("CONDICIONES", binding.etCondicion.text.toString())
                put("COBERTURA_RADIO", binding.etRadio.text.toString())
                put("ACTIVO", binding.cbActivo.isChecked)
                // selectedItemPosition is -1 when the spinner has no items, for example after the
                // ports request failed. Putting null into an org.json JSONObject removes the key,
                // so the request then carries no PUERTO_E.
                put("PUERTO_E", if (puertoEPos >= 0) listaPuertos[puertoEPos].ID else null)
                put("PUERTO_S", if (puertoSPos >= 0) listaPuertos[puertoSPos].ID else null)
            }

            val result = withContext(Dispatchers.IO) {
                var conn: HttpURLConnection? = null
                try {
                    // Creating and updating share one endpoint, and only the HTTP method tells
                    // them apart.
                    val url = URL("${RetrofitClient.baseUrl}guardarrol")
                    conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = if (idRol == 0) "POST" else "PUT"
                    conn.setRequestProperty("Authorization", "Bearer ${SessionManager.getToken()}")
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.doOutput = true
                    // use closes the output stream. Reading responseCode on the next line
                    // completes the exchange, and only 200 counts as success, so any other 2xx
                    // status is reported as a failure.
                    conn.outputStream.use { it.write(datos.toString().toByteArray()) }
                    conn.responseCode == HttpURLConnection.HTTP_OK
                } catch (e: Exception) { false } finally { conn?.disconnect() }
            }

            // Runs on every outcome, because the catch block inside withContext turns exceptions
            // into false instead of rethrowing them.
            binding.progressBar.visibility = View.GONE
            binding.btnGuardar.isEnabled = true

            if (result) {
                Toast.makeText(this@EditarRolActivity, if (idRol == 0) "Rol creado" else "Rol actualizado", Toast.LENGTH_SHORT).show()
                // RESULT_OK tells the caller that the record changed on the server.
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this@EditarRolActivity, "Error al guardar", Toast.LENGTH_LONG).show()
            }
        }
    }
    private fun setupSubirPdf() {
        binding.btnSubirPdf.setOnClickListener {
            // A new role has no ID to attach the PDF to until it is saved.
            if (idRol == 0) {
                Toast.makeText(this, "Guarde el rol antes de subir el PDF", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            seleccionarPdfLauncher.launch("application/pdf")
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires. When the picker is
     * cancelled the uri is null and nothing is uploaded.
     */
    private val seleccionarPdfLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { subirPdf(it) }
    }

    /**
     * Reads the whole picked file into memory, then writes a multipart body with four text fields
     * and the file part.
     */
    private fun subirPdf(uri: Uri) {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnSubirPdf.isEnabled = false

            val result = withContext(Dispatchers.IO) {
                var conn: HttpURLConnection? = null
                try {
                    val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() }

                    val url = URL("${RetrofitClient.baseUrl}subirpdf")
                    conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.setRequestProperty("Authorization", "Bearer ${SessionManager.getToken()}")
                    // The declared boundary is "---ABC123". Every delimiter line in the body is
                    // two dashes plus that boundary, which is why those lines show five dashes,
                    // and the final one ends with an extra "--".
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=---ABC123")
                    conn.doOutput = true

                    val output = conn.outputStream
                    // Autoflush in PrintWriter only fires on println, printf and format, not on
                    // append, so the explicit flush calls are what move the text into the stream.
                    val writer = PrintWriter(
                        OutputStreamWriter(output, "UTF-8"),
                        true
                    )

                    // id
                    writer.append("-----ABC123").append("\r\n")
                    writer.append("Content-Disposition: form-data; name=\"id\"").append("\r\n")
                    writer.append("\r\n")
                    writer.append(idRol.toString()).append("\r\n")

                    // tabla
                    writer.append("-----ABC123").append("\r\n")
                    writer.append("Content-Disposition: form-data; name=\"tabla\"").append("\r\n")
                    writer.append("\r\n")
                    writer.append("BUQUESROL").append("\r\n")

                    // campo
                    writer.append("-----ABC123").append("\r\n")
                    writer.append("Content-Disposition: form-data; name=\"campo\"").append("\r\n")
                    writer.append("\r\n")
                    writer.append("CHRADXUNTO").append("\r\n")

                    // tipo
                    writer.append("-----ABC123").append("\r\n")
                    writer.append("Content-Disposition: form-data; name=\"tipo\"").append("\r\n")
                    writer.append("\r\n")
                    writer.append("rol").append("\r\n")

                    // pdf
                    writer.append("-----ABC123").append("\r\n")
                    writer.append("Content-Disposition: form-data; name=\"pdf\"; filename=\"rol_${System.currentTimeMillis()}.pdf\"").append("\r\n")
                    writer.append("Content-Type: application/pdf").append("\r\n")
                    writer.append("\r\n")
                    // Text headers and raw file bytes go through different writers to the same
                    // stream, so this flush keeps the headers ahead of the file data.
                    writer.flush()
                    // If the resolver returns no stream, bytes is null and this write throws,
                    // which the catch turns into false.
                    output.write(bytes)
                    output.flush()
                    // The CRLF ends the file data before the closing delimiter. Without it the
                    // delimiter would not start on its own line.
                    writer.append("\r\n")
                    writer.append("-----ABC123--").append("\r\n")
                    writer.flush()
                    writer.close()
                    output.close()

                    // As with saving, only a 200 response is treated as success.
                    conn.responseCode == HttpURLConnection.HTTP_OK
                } catch (e: Exception) { false } finally { conn?.disconnect() }
            }

            binding.progressBar.visibility = View.GONE
            binding.btnSubirPdf.isEnabled = true

            if (result) {
                Toast.makeText(this@EditarRolActivity, "PDF subido correctamente", Toast.LENGTH_SHORT).show()
                // Only the on-screen label changes here; nothing is reloaded from the server.
                binding.tvPdfActual.text = "PDF adjunto"
                binding.tvPdfActual.visibility = View.VISIBLE
            } else {
                Toast.makeText(this@EditarRolActivity, "Error al subir PDF", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishing here never calls setResult, so unless a save succeeded first, the caller
        // receives the default RESULT_CANCELED.
        if (item.itemId == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }


}
