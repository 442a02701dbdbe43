/*
 * Creates or edits a despacho. An ID of 0 means a new record; otherwise the form is filled from
 * Intent extras of the existing one. Districts are fetched through RetrofitClient into a spinner,
 * and the record's district is preselected. Saving builds a JSON body by hand and sends it with
 * HttpURLConnection to the guardardespacho endpoint, using POST for new and PUT for existing, with
 * the session token as a bearer header. PDF upload is refused until the record has an ID.
 * listaDistritos links the two steps: guardarCambios maps the spinner position back to a district
 * code.
 */
package com.ixbera.dorbuques.ui.dashboard.despachos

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
import com.ixbera.dorbuques.data.model.Distrito
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityEditarDespachoBinding
import com.ixbera.dorbuques.utils.PdfUploader
import com.ixbera.dorbuques.utils.SessionManager
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class EditarDespachoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditarDespachoBinding
    // 0, including a missing extra, means a new despacho: it decides title and HTTP method.
    private var idDespacho: Int = 0
    /**
     * Filled by cargarDistritos. The spinner lists these names in the same order, so a spinner
     * position indexes this list directly.
     */
    private var listaDistritos: List<Distrito> = listOf()

    // GetContent gives a null Uri when the user cancels, so nothing is uploaded then.
    private val seleccionarPdfLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { subirPdf(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditarDespachoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        idDespacho = intent.getIntExtra("ID", 0)

        setupToolbar()
        setupDatePickers()
        cargarDatos()
        cargarDistritos()
        binding.btnGuardar.setOnClickListener { guardarCambios() }
        binding.btnSubirPdf.setOnClickListener {
            // A new record has no ID to attach the PDF to until it is saved.
            if (idDespacho == 0) Toast.makeText(this, "Guarde el despacho antes de subir el PDF", Toast.LENGTH_LONG).show()
            else seleccionarPdfLauncher.launch("application/pdf")
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Depends on idDespacho, which onCreate sets before calling setupToolbar.
        supportActionBar?.title = if (idDespacho == 0) "Nuevo despacho" else "Editar despacho"
    }

    private fun setupDatePickers() {
        binding.etFecha.setOnClickListener { mostrarDatePicker { fecha -> binding.etFecha.setText(fecha) } }
        binding.etFechaCaducidad.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaCaducidad.setText(fecha) } }
    }

    private fun mostrarDatePicker(onDateSet: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        // Months arrive 0-based, so index 11 is written as 12 in the DD/MM/YYYY text.
        DatePickerDialog(this, { _, year, month, day ->
            onDateSet(String.format("%02d/%02d/%04d", day, month + 1, year))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    // YYYY-MM-DD se muestra como DD/MM/YYYY; cualquier otro formato se deja igual
    private fun convertirFechaParaMostrar(fecha: String?): String {
        if (fecha.isNullOrEmpty()) return ""
        val partes = fecha.split("-")
        return if (partes.size == 3) "${partes[2]}/${partes[1]}/${partes[0]}" else fecha
    }

    // DD/MM/YYYY pasa a YYYY-MM-DD para la API
    private fun convertirFechaParaApi(fecha: String): String {
        // An empty field stays an empty string here, so the JSON carries the date key with an
        // empty value instead of dropping it.
        if (fecha.isEmpty()) return ""
        val partes = fecha.split("/")
        // a/b/c becomes c-b-a. Anything without exactly two slashes passes through unchanged.
        return if (partes.size == 3) "${partes[2]}-${partes[1]}-${partes[0]}" else fecha
    }

    private fun cargarDatos() {
        binding.etTitulo.setText(intent.getStringExtra("TITULO") ?: "")
        binding.etFecha.setText(convertirFechaParaMostrar(intent.getStringExtra("FECHA")))
        binding.etFechaCaducidad.setText(convertirFechaParaMostrar(intent.getStringExtra("FECHA_CADUCIDAD")))
        // TRIPULANTES llega como Serializable (Int) desde HistoricoDespachosAdapter
        binding.etTripulantes.setText((intent.getSerializableExtra("TRIPULANTES") as? Int)?.toString() ?: "")
        // Defaults to 1 when the extra is missing, so a new despacho starts with the box checked.
        binding.cbActivo.isChecked = intent.getIntExtra("ACTIVO", 1) == 1
        binding.tvPdfActual.text =
            if (intent.getStringExtra("PDF_URL").isNullOrEmpty()) "Sin PDF adjunto" else "PDF adjunto"
    }

    private fun cargarDistritos() {
        lifecycleScope.launch {
            try {
                // If this call throws, listaDistritos stays empty and the spinner gets no adapter.
                listaDistritos = RetrofitClient.instance.getDistritos()
                val adapter = ArrayAdapter(this@EditarDespachoActivity,
                    android.R.layout.simple_spinner_item, listaDistritos.map { it.NOMBRE })
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spinnerDistrito.adapter = adapter
                // The record's DISTRITO may hold the code or the name, so both are tried.
                val distrito = intent.getStringExtra("DISTRITO")
                // When nothing matches, including a missing extra, index is -1 and the spinner
                // stays on its first entry.
                val index = listaDistritos.indexOfFirst { it.CODIGO == distrito || it.NOMBRE == distrito }
                if (index >= 0) binding.spinnerDistrito.setSelection(index)
            } catch (e: Exception) {
                Toast.makeText(this@EditarDespachoActivity, "Error al cargar distritos", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun guardarCambios() {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnGuardar.isEnabled = false

            // Read on the main thread before switching to IO, since views may only be touched from
            // the main thread.
            val distritoPos = binding.spinnerDistrito.selectedItemPosition
            val datos = JSONObject().apply {
                put("ID", idDespacho)
                put("TITULO", binding.etTitulo.text.toString())
                put("FECHA", convertirFechaParaApi(binding.etFecha.text.toString()))
                put("FECHA_CADUCIDAD", convertirFechaParaApi(binding.etFechaCaducidad.text.toString()))
                // Position -1 (nothing loaded or selected) sends null, which drops the key.
                put("DISTRITO", if (distritoPos >= 0) listaDistritos[distritoPos].CODIGO else null)
                // A blank or non-numeric entry gives null, which drops the key just as a null
                // DISTRITO does.
                put("TRIPULANTES", binding.etTripulantes.text.toString().toIntOrNull())
                // Sent as a JSON boolean, while cargarDatos reads ACTIVO as an int extra.
                put("ACTIVO", binding.cbActivo.isChecked)
            }

            val result = withContext(Dispatchers.IO) {
                var conn: HttpURLConnection? = null
                try {
                    // baseUrl is joined directly to the path, so it must end with a slash for the
                    // URL to form correctly.
                    conn = URL("${RetrofitClient.baseUrl}guardardespacho").openConnection() as HttpURLConnection
                    conn.requestMethod = if (idDespacho == 0) "POST" else "PUT"
                    // The token is added here by hand because this request does not go through
                    // RetrofitClient's service.
                    conn.setRequestProperty("Authorization", "Bearer ${SessionManager.getToken()}")
                    conn.setRequestProperty("Content-Type", "application/json")
                    // doOutput must be true before outputStream is requested; otherwise
                    // HttpURLConnection refuses to write a body.
                    conn.doOutput = true
                    // use closes the stream, which finishes the body before responseCode is read.
                    // toByteArray encodes the JSON as UTF-8.
                    conn.outputStream.use { it.write(datos.toString().toByteArray()) }
                    // Only status 200 counts as success. Any other code, like any exception,
                    // yields false.
                    conn.responseCode == HttpURLConnection.HTTP_OK
                } catch (e: Exception) { false } finally { conn?.disconnect() }
            }

            binding.progressBar.visibility = View.GONE
            binding.btnGuardar.isEnabled = true

            if (result) {
                Toast.makeText(this@EditarDespachoActivity,
                    if (idDespacho == 0) "Despacho creado" else "Despacho actualizado", Toast.LENGTH_SHORT).show()
                // RESULT_OK lets the opening screen know a despacho was created or changed.
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this@EditarDespachoActivity, "Error al guardar", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun subirPdf(uri: Uri) {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnSubirPdf.isEnabled = false

            val result = withContext(Dispatchers.IO) {
                // idDespacho is nonzero here because the button handler refuses to open the picker
                // for a new record.
                PdfUploader.subir(this@EditarDespachoActivity, uri, idDespacho, "BUQUESDESPACHOS", "CHRADXUNTO", "despacho")
            }

            binding.progressBar.visibility = View.GONE
            binding.btnSubirPdf.isEnabled = true

            if (result) {
                Toast.makeText(this@EditarDespachoActivity, "PDF subido correctamente", Toast.LENGTH_SHORT).show()
                binding.tvPdfActual.text = "PDF adjunto"
                binding.tvPdfActual.visibility = View.VISIBLE
            } else {
                Toast.makeText(this@EditarDespachoActivity, "Error al subir PDF", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }
}
