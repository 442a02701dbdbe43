/*
 * Runs a form that creates or edits one request record whose type (E, D, P or G) picks which
 * section of fields is shown. onCreate reads the ID extra, then setupSpinners starts network loads
 * for countries, ports and the third catalogue list. When editing, cargarDatosSolicitud copies
 * intent extras into the fields, and small coroutines poll until those lists arrive before
 * selecting spinner entries. Saving reads only the visible section into a JSONObject and sends it
 * by POST or PUT off the main thread. A PDF can be attached only once the record has a non-zero
 * ID.
 */
package com.ixbera.dorbuques.ui.dashboard.solicitudes

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.data.model.Pais
import com.ixbera.dorbuques.data.model.Puerto
import com.ixbera.dorbuques.data.model.TituloPesca
import com.ixbera.dorbuques.data.model.Tripulante
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityNuevaSolicitudBinding
import com.ixbera.dorbuques.utils.PdfUploader
import com.ixbera.dorbuques.utils.SessionManager
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class NuevaSolicitudActivity : AppCompatActivity() {
    /**
     * Identifier of the record being edited, read from the "ID" extra; 0 means a new record. It
     * selects POST instead of PUT in enviarSolicitud, blocks PDF upload, and makes the catalogue
     * loads use fixed defaults instead of intent extras.
     */
    var id: Int = 0
    private lateinit var binding: ActivityNuevaSolicitudBinding

    /**
     * Filled by the coroutines in setupSpinners, and by cargarTripulantesEnrolados for the crew
     * list. Each list's order matches its spinner adapter, so a spinner position indexes straight
     * into the list when saving. A list stays empty until its load succeeds, which is what the
     * selection helpers poll on.
     */
    private var listaPuertos: List<Puerto> = emptyList()
    private var listaTitulos: List<TituloPesca> = emptyList()
    private var listaPaises: List<Pais> = emptyList()
    private var listaTripulantes: List<Tripulante> = emptyList()

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity is started. The callback gets a null Uri when the user backs out of the picker.
     */
    private val seleccionarPdfLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { subirPdf(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNuevaSolicitudBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read before the setup calls, because the catalogue-load coroutines in setupSpinners
        // check id to decide whether to take their selections from the intent.
        id = intent.getIntExtra("ID", 0)
        setupToolbar()
        setupSpinners()
        setupDatePickers()
        setupTipoListener()
        setupGuardar()
        setupSubirPdf()

        // Prefill runs only when editing, and after setupSpinners has launched the catalogue
        // loads, so the list-based selections inside it wait for those loads.
        if (intent.getIntExtra("ID", 0) != 0) {
            cargarDatosSolicitud()
        }
    }
    /**
     * Text fields are set at once, while spinner selections that depend on network lists are
     * deferred to coroutines that wait for the lists. Missing extras fall back to empty strings,
     * or to the same defaults setupSpinners uses.
     */
    private fun cargarDatosSolicitud() {
        val tipo = intent.getStringExtra("TIPO") ?: "G"
        val nombre = intent.getStringExtra("NOMBRE") ?: ""
        val nif = intent.getStringExtra("NIF") ?: ""
        val naf = intent.getStringExtra("NAF") ?: ""
        val cargo = intent.getStringExtra("CARGO") ?: ""
        val observaciones = intent.getStringExtra("OBSERVACIONES") ?: ""
        val urgente = intent.getBooleanExtra("URGENTE", false)
        val fechaEnrole = intent.getStringExtra("FECHA_ENROLE") ?: ""
        val fechaDesenrole = intent.getStringExtra("FECHA_DESENROLE") ?: ""
        val fechaReconocimiento = intent.getStringExtra("FECHA_RECONOCIMIENTO") ?: ""
        val motivo = intent.getStringExtra("MOTIVO") ?: ""
        val fechaDespacho = intent.getStringExtra("FECHA_DESPACHO") ?: ""
        val nacionalidad = intent.getStringExtra("NACIONALIDAD") ?: "724"
        val puerto = intent.getIntExtra("PUERTO", 22420)
        val tituloId = intent.getIntExtra("TITULO_ID", 6)

        // Inverse of the mapping in guardarSolicitud. Any unknown or missing letter falls to
        // position 3, the generic entry.
        val tipoIndex = when (tipo) {
            "E" -> 0
            "D" -> 1
            "P" -> 2
            else -> 3
        }
        // Changing the selection lets the tipo listener reveal the matching section once the
        // spinner reports it.
        binding.spinnerTipo.setSelection(tipoIndex)
        binding.etObservaciones.setText(observaciones)
        binding.cbUrgente.isChecked = urgente

        // Only the section for the chosen type is filled. Type 3 uses just the observations and
        // urgency fields set above.
        when (tipoIndex) {
            0 -> {
                binding.etNombre.setText(nombre)
                binding.etNif.setText(nif)
                binding.etNaf.setText(naf)
                binding.etCargo.setText(cargo)
                binding.etFechaReconocimiento.setText(fechaReconocimiento)
                binding.etFechaEnrole.setText(fechaEnrole)
                seleccionarNacionalidad(nacionalidad)
                seleccionarPuerto(puerto, binding.spinnerPuerto)
                seleccionarTitulo(tituloId)
            }
            1 -> {
                // The crew list is loaded lazily by the tipo listener when position 1 is shown, so
                // this coroutine checks every 100 ms until it arrives. It then selects the crew
                // member with this ID; if none matches, the default selection stays.
                val tripulanteId = intent.getIntExtra("TRIPULANTE_ID", 0)
                lifecycleScope.launch {
                    while (listaTripulantes.isEmpty()) delay(100)
                    val index = listaTripulantes.indexOfFirst { it.ID == tripulanteId }
                    if (index >= 0) binding.spinnerTripulanteDesenrole.setSelection(index)
                }
                binding.etFechaDesenrole.setText(fechaDesenrole)
                binding.etMotivo.setText(motivo)
                seleccionarPuerto(puerto, binding.spinnerPuertoDesenrole)
            }
            2 -> {
                // "A" maps to 0 and "C" to 2. Anything else, including a missing extra, goes to 1,
                // which saving writes back as "B".
                binding.spinnerSubtipo.setSelection(when (intent.getStringExtra("SUBTIPO")) { "A" -> 0; "C" -> 2; else -> 1 })
                binding.etFechaDespacho.setText(fechaDespacho)
            }
        }
    }

    /**
     * Waits, checking every 100 ms, until setupSpinners fills listaPaises, then selects the entry
     * whose CODIGO equals codigo; an unknown code leaves the current selection. The coroutine
     * belongs to lifecycleScope and is cancelled with the activity.
     */
    private fun seleccionarNacionalidad(codigo: String) {
        lifecycleScope.launch {
            while (listaPaises.isEmpty()) delay(100)
            val index = listaPaises.indexOfFirst { it.CODIGO == codigo }
            if (index >= 0) binding.spinnerNacionalidad.setSelection(index)
        }
    }

    /**
     * Same polling pattern for ports. The spinner is passed in because the enrole and desenrole
     * sections each have their own port spinner, and both share one adapter.
     */
    private fun seleccionarPuerto(id: Int, spinner: Spinner) {
        lifecycleScope.launch {
            while (listaPuertos.isEmpty()) delay(100)
            val index = listaPuertos.indexOfFirst { it.ID == id }
            if (index >= 0) spinner.setSelection(index)
        }
    }

    /**
     * Same polling pattern for listaTitulos, matched by ID.
     */
    private fun seleccionarTitulo(id: Int) {
        lifecycleScope.launch {
            while (listaTitulos.isEmpty()) delay(100)
            val index = listaTitulos.indexOfFirst { it.ID == id }
            if (index >= 0) binding.spinnerTitulo.setSelection(index)
        }
    }

    /**
     * Fetches the crew list and builds the desenrole spinner from the names, so spinner position i
     * is listaTripulantes[i]. If the load fails the list stays empty, and choosing desenrole again
     * after another type retries it.
     */
    private fun cargarTripulantesEnrolados() {
        lifecycleScope.launch {
            try {
                listaTripulantes = RetrofitClient.instance.getTripulantes(1)
                val nombres = listaTripulantes.map { it.NOMBRE }
                binding.spinnerTripulanteDesenrole.setAdapter(
                    ArrayAdapter(this@NuevaSolicitudActivity, android.R.layout.simple_spinner_item, nombres)
                        .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
                )
            } catch (e: Exception) {
                Toast.makeText(this@NuevaSolicitudActivity, "Error al cargar tripulantes", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The ?. skips tinting if the toolbar has no navigation icon at this point.
        binding.toolbar.navigationIcon?.setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.SRC_ATOP
        )
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Nueva Solicitud"
    }

    private fun setupSpinners() {
        // This array order defines the type codes everywhere else: 0 E, 1 D, 2 P, 3 G.
        binding.spinnerTipo.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayOf("Enrole", "Desenrole", "Despacho", "Genérico"))
                .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        )

        // In this order, the positions are saved as subtype codes A, B and C.
        binding.spinnerSubtipo.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayOf("General", "Simplificado", "Autodespacho"))
                .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        )
        binding.spinnerSubtipo.setSelection(1) // Simplificado por defecto

        // Nacionalidades
        lifecycleScope.launch {
            // The three catalogue loads are independent coroutines, so they can finish in any
            // order. A failure in one shows only its own toast and leaves that list empty.
            try {
                // The list is assigned before the adapter is built, which is the moment the
                // polling helpers stop waiting.
                listaPaises = RetrofitClient.instance.getPaises()
                val nombres = listaPaises.map { it.NOMBRE }
                binding.spinnerNacionalidad.setAdapter(
                    ArrayAdapter(this@NuevaSolicitudActivity, android.R.layout.simple_spinner_item, nombres)
                        .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
                )
                // Nacionalidad de la solicitud en edición, o "724" por defecto
                val nacionalidad = if (id != 0) intent.getStringExtra("NACIONALIDAD") ?: "724" else "724"
                val index = listaPaises.indexOfFirst { it.CODIGO == nacionalidad }
                if (index >= 0) binding.spinnerNacionalidad.setSelection(index)
            } catch (e: Exception) {
                Toast.makeText(this@NuevaSolicitudActivity, "Error al cargar países", Toast.LENGTH_SHORT).show()
            }
        }

        // Puertos
        lifecycleScope.launch {
            try {
                listaPuertos = RetrofitClient.instance.getPuertos()
                val nombres = listaPuertos.map { it.NOMBRE }
                val adapter = ArrayAdapter(this@NuevaSolicitudActivity, android.R.layout.simple_spinner_item, nombres)
                    .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
                // One adapter instance backs both port spinners, so a position from either spinner
                // indexes the same listaPuertos.
                binding.spinnerPuerto.setAdapter(adapter)
                binding.spinnerPuertoDesenrole.setAdapter(adapter)
                // Puerto de la solicitud en edición, o 22420 por defecto
                val puertoId = if (id != 0) intent.getIntExtra("PUERTO", 22420) else 22420
                val index = listaPuertos.indexOfFirst { it.ID == puertoId }
                if (index >= 0) {
                    binding.spinnerPuerto.setSelection(index)
                    binding.spinnerPuertoDesenrole.setSelection(index)
                }
            } catch (e: Exception) {
                Toast.makeText(this@NuevaSolicitudActivity, "Error al cargar puertos", Toast.LENGTH_SHORT).show()
            }
        }

        // Títulos
        lifecycleScope.launch {
            try {
                listaTitulos = RetrofitClient.instance.getTitulosPesca()
                val nombres = listaTitulos.map { it.NOMBRE }
                binding.spinnerTitulo.setAdapter(
                    ArrayAdapter(this@NuevaSolicitudActivity, android.R.layout.simple_spinner_item, nombres)
                        .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
                )
                // Same edit-or-default rule as the two loads above, with 6 as the default ID.
                val tituloId = if (id != 0) intent.getIntExtra("TITULO_ID", 6) else 6
                val index = listaTitulos.indexOfFirst { it.ID == tituloId }
                if (index >= 0) binding.spinnerTitulo.setSelection(index)
            } catch (e: Exception) {
                Toast.makeText(this@NuevaSolicitudActivity, "Error al cargar títulos", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Each date field opens a picker on click and receives the chosen date as dd/MM/yyyy text.
     * guardarSolicitud sends that text unchanged.
     */
    private fun setupDatePickers() {
        binding.etFechaReconocimiento.setOnClickListener {
            mostrarDatePicker { fecha -> binding.etFechaReconocimiento.setText(fecha) }
        }
        binding.etFechaEnrole.setOnClickListener {
            mostrarDatePicker { fecha -> binding.etFechaEnrole.setText(fecha) }
        }
        binding.etFechaDesenrole.setOnClickListener {
            mostrarDatePicker { fecha -> binding.etFechaDesenrole.setText(fecha) }
        }
        binding.etFechaDespacho.setOnClickListener {
            mostrarDatePicker { fecha -> binding.etFechaDespacho.setText(fecha) }
        }
    }

    /**
     * The dialog opens on the device's current date. The callback fires only when the user
     * confirms a date.
     */
    private fun mostrarDatePicker(onDateSet: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        // The picker's month is zero-based, hence month + 1. With zero padding, day 7 of month
        // index 0 becomes "07/01/" followed by the four-digit year.
        DatePickerDialog(
            this,
            { _: DatePicker, year: Int, month: Int, day: Int ->
                val fecha = String.format("%02d/%02d/%04d", day, month + 1, year)
                onDateSet(fecha)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Hides all three sections and then shows at most one; position 3 shows none. The spinner also
     * reports its initial selection after layout, so a new form opens on the enrole section.
     */
    private fun setupTipoListener() {
        binding.spinnerTipo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.layoutEnrole.visibility = View.GONE
                binding.layoutDesenrole.visibility = View.GONE
                binding.layoutDespacho.visibility = View.GONE
                when (position) {
                    0 -> binding.layoutEnrole.visibility = View.VISIBLE
                    // The crew list is fetched the first time desenrole is shown, and again on
                    // later showings only while it is still empty.
                    1 -> { binding.layoutDesenrole.visibility = View.VISIBLE; if (listaTripulantes.isEmpty()) cargarTripulantesEnrolados() }
                    2 -> binding.layoutDespacho.visibility = View.VISIBLE
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun convertirFechaBD(fecha: String): String {
        if (fecha.isEmpty()) return ""
        val partes = fecha.split("/")
        return if (partes.size == 3) "${partes[2]}-${partes[1]}-${partes[0]}" else fecha
    }

    private fun setupGuardar() {
        binding.btnGuardar.setOnClickListener { guardarSolicitud() }
    }

    /**
     * Builds the request body from the section of the current type and sends it off the main
     * thread. The button is disabled during the call and re-enabled whatever the outcome. Only on
     * success does the activity set RESULT_OK and close; on failure the form stays open with its
     * input.
     */
    private fun guardarSolicitud() {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnGuardar.isEnabled = false
            // Same position-to-code mapping as the tipo spinner's array order.
            val tipo = when (binding.spinnerTipo.selectedItemPosition) {
                0 -> "E"; 1 -> "D"; 2 -> "P"; else -> "G"
            }

            val json = JSONObject()
            json.put("ID", id)
            json.put("TIPO", tipo)
            json.put("URGENTE", binding.cbUrgente.isChecked)
            json.put("OBSERVACIONES", binding.etObservaciones.text.toString())

            when (tipo) {
                "E" -> {
                    json.put("NOMBRE", binding.etNombre.text.toString())
                    json.put("NIF", binding.etNif.text.toString())
                    json.put("NAF", binding.etNaf.text.toString())
                    val paisPos = binding.spinnerNacionalidad.selectedItemPosition
                    // Positions are checked against the list size because a failed or pending load
                    // leaves the list empty, while selectedItemPosition may be 0 or -1. In that
                    // case the key is left out of the JSON.
                    if (paisPos >= 0 && paisPos < listaPaises.size) {
                        json.put("NACIONALIDAD", listaPaises[paisPos].CODIGO)
                    }
                    json.put("FECHA_RECONOCIMIENTO", binding.etFechaReconocimiento.text.toString())
                    json.put("FECHA_ENROLE", binding.etFechaEnrole.text.toString())
                    json.put("CARGO", binding.etCargo.text.toString())
                    val tituloPos = binding.spinnerTitulo.selectedItemPosition
                    if (tituloPos >= 0 && tituloPos < listaTitulos.size) {
                        json.put("TITULO_ID", listaTitulos[tituloPos].ID)
                    }
                    val puertoPos = binding.spinnerPuerto.selectedItemPosition
                    if (puertoPos >= 0 && puertoPos < listaPuertos.size) {
                        json.put("PUERTO", listaPuertos[puertoPos].ID)
                    }
                }
                "D" -> {
                    val tripulantePos = binding.spinnerTripulanteDesenrole.selectedItemPosition
                    if (tripulantePos >= 0 && tripulantePos < listaTripulantes.size) {
                        // The crew member's name is sent along with the ID, taken from the loaded
                        // list rather than from a text field.
                        json.put("TRIPULANTE_ID", listaTripulantes[tripulantePos].ID)
                        json.put("NOMBRE", listaTripulantes[tripulantePos].NOMBRE)
                    }
                    json.put("FECHA_DESENROLE", binding.etFechaDesenrole.text.toString())
                    json.put("MOTIVO", binding.etMotivo.text.toString())
                    val puertoPos = binding.spinnerPuertoDesenrole.selectedItemPosition
                    if (puertoPos >= 0 && puertoPos < listaPuertos.size) {
                        json.put("PUERTO", listaPuertos[puertoPos].ID)
                    }
                }
                "P" -> {
                    val subtipoPos = binding.spinnerSubtipo.selectedItemPosition
                    // Position 1 maps to "B", matching the else -> 1 branch used when loading.
                    json.put("SUBTIPO", when (subtipoPos) { 0 -> "A"; 1 -> "B"; else -> "C" })
                    json.put("FECHA_DESPACHO", binding.etFechaDespacho.text.toString())
                }
            }

            // The blocking HTTP call runs on Dispatchers.IO, and the coroutine resumes on the main
            // thread before touching views.
            val enviado = withContext(Dispatchers.IO) {
                enviarSolicitud(id, json)
            }

            binding.progressBar.visibility = View.GONE
            binding.btnGuardar.isEnabled = true

            if (enviado) {
                Toast.makeText(this@NuevaSolicitudActivity, if (id != 0) "Solicitud actualizada" else "Solicitud enviada", Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this@NuevaSolicitudActivity, "Error al guardar", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only edited records, whose id is non-zero, can open the picker.
     */
    private fun setupSubirPdf() {
        binding.btnSubirPdf.setOnClickListener {
            // The MIME filter limits the picker to PDFs; if the user cancels, the launcher gets a
            // null Uri and nothing is uploaded. A new request has no ID to attach the PDF to until
            // it is saved.
            if (id == 0) {
                Toast.makeText(this, "Guarde la solicitud antes de subir el PDF", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            seleccionarPdfLauncher.launch("application/pdf")
        }
    }

    /**
     * Shows progress and disables the upload button while the upload runs on the IO dispatcher.
     * Only on success is the "PDF adjunto" label shown; on failure the label is left as it was.
     */
    private fun subirPdf(uri: Uri) {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnSubirPdf.isEnabled = false
            val subido = withContext(Dispatchers.IO) { subirArchivoPdf(uri) }
            binding.progressBar.visibility = View.GONE
            binding.btnSubirPdf.isEnabled = true
            if (subido) {
                Toast.makeText(this@NuevaSolicitudActivity, "PDF subido correctamente", Toast.LENGTH_SHORT).show()
                binding.tvPdfActual.text = "PDF adjunto"
                binding.tvPdfActual.visibility = View.VISIBLE
            } else {
                Toast.makeText(this@NuevaSolicitudActivity, "Error al subir PDF", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Sends the JSON with the session token as a Bearer header. Only HTTP 200 counts as success;
     * any other status, or any exception such as a network error, returns false. The connection is
     * disconnected in finally on every path.
     */
    private fun enviarSolicitud(id: Int, json: JSONObject): Boolean {
        var conn: HttpURLConnection? = null
        return try {
            val url = URL("${RetrofitClient.baseUrl}guardarsolicitud")
            conn = url.openConnection() as HttpURLConnection
            // New requests (id 0) are created with POST and existing ones updated with PUT.
            conn.requestMethod = if (id == 0) "POST" else "PUT"
            conn.setRequestProperty("Authorization", "Bearer ${SessionManager.getToken()}")
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true
            // use closes the output stream after writing, and reading responseCode then waits for
            // the server's reply.
            conn.outputStream.use { it.write(json.toString().toByteArray()) }
            conn.responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) { false } finally { conn?.disconnect() }
    }

    /**
     * Hands this activity, the picked Uri, the current id and three fixed strings to
     * PdfUploader.subir and returns its Boolean as the upload outcome.
     */
    private fun subirArchivoPdf(uri: Uri): Boolean =
        PdfUploader.subir(this, uri, id, "BUQUESSOLICITUD", "CHRADXUNTO", "solicitud")

    /**
     * The toolbar's up arrow closes the activity without calling setResult, so the caller sees
     * RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }
}
