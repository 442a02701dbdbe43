/*
 * Creates or edits one alternancia record through a form whose starting values come from intent
 * extras. It then sends the record to the API, choosing a create or an update call by whether the
 * ID is 0. onCreate reads the ID first, because the toolbar title, the form filling and both
 * buttons branch on it. The arte spinner is filled asynchronously from getPermex, and listaArtes
 * is the shared state that maps its positions to CLAVE values when saving. Dates are shown as
 * DD/MM/YYYY and sent as YYYY-MM-DD.
 */
package com.ixbera.dorbuques.ui.dashboard.alternancias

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
import com.ixbera.dorbuques.data.model.AlternanciaEditable
import com.ixbera.dorbuques.data.model.PermexItem
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityEditarAlternanciaBinding
import com.ixbera.dorbuques.utils.PdfUploader
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sets RESULT_OK and finishes only after a successful save; a failed save leaves the form open.
 */
class EditarAlternanciaActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditarAlternanciaBinding
    /**
     * Set once in onCreate and never changed, so a new-record screen stays on the create branch
     * for its whole life.
     */
    private var idAlternancia: Int = 0
    /**
     * Empty until cargarArtes succeeds, and saving before then sends an empty ARTE.
     */
    private var listaArtes: List<PermexItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditarAlternanciaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An ID of 0, or no ID extra at all, means a new alternancia.
        idAlternancia = intent.getIntExtra("ID", 0)

        setupToolbar()
        setupDatePickers()
        // Fields are filled from extras right away, while cargarArtes selects its spinner entry
        // only after the network call returns.
        cargarDatos()
        cargarArtes()
        binding.btnGuardar.setOnClickListener { guardarCambios() }
        binding.btnSubirPdf.setOnClickListener {
            // A new record has no ID to attach the PDF to until it is saved.
            if (idAlternancia == 0) Toast.makeText(this, "Guarde la alternancia antes de subir el PDF", Toast.LENGTH_LONG).show()
            else seleccionarPdfLauncher.launch("application/pdf")
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Runs before setDisplayHomeAsUpEnabled, so it tints only an icon the toolbar already has;
        // nothing is tinted when navigationIcon is null.
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = if (idAlternancia == 0) "Nueva Alternancia" else "Editar Alternancia"
    }

    private fun setupDatePickers() {
        binding.etFecha.setOnClickListener { mostrarDatePicker { fecha -> binding.etFecha.setText(fecha) } }
        binding.etFechaCaducidad.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaCaducidad.setText(fecha) } }
    }

    private fun mostrarDatePicker(onDateSet: (String) -> Unit) {
        // The dialog opens on the current date, not on the date already in the field.
        val calendar = Calendar.getInstance()
        // Calendar months run from 0 to 11, hence month + 1; a day of 5 and a month index of 2
        // give 05/03 followed by the four-digit year.
        DatePickerDialog(this, { _, year, month, day ->
            onDateSet(String.format("%02d/%02d/%04d", day, month + 1, year))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    // Convierte de YYYY-MM-DD a DD/MM/YYYY; cualquier otro formato se devuelve igual
    private fun convertirFechaParaMostrar(fecha: String?): String {
        if (fecha.isNullOrEmpty()) return ""
        val partes = fecha.split("-")
        // Parts are reordered as text with no check that they are numbers, so each keeps its own
        // padding.
        return if (partes.size == 3) "${partes[2]}/${partes[1]}/${partes[0]}" else fecha
    }

    // Convierte de DD/MM/YYYY a YYYY-MM-DD para la API; un campo vacío se envía como null
    private fun convertirFechaParaApi(fecha: String): String? {
        // Only a fully empty field becomes null; whitespace is not trimmed.
        if (fecha.isEmpty()) return null
        val partes = fecha.split("/")
        return if (partes.size == 3) "${partes[2]}-${partes[1]}-${partes[0]}" else fecha
    }

    private fun cargarDatos() {
        binding.etNumDoc.setText(intent.getStringExtra("NUMERO_DOCUMENTO") ?: "")
        binding.etFecha.setText(convertirFechaParaMostrar(intent.getStringExtra("FECHA")))
        binding.etFechaCaducidad.setText(convertirFechaParaMostrar(intent.getStringExtra("FECHA_CADUCIDAD")))
        // For a new record the tripulantes field is left empty instead of showing 0; on save, an
        // empty field becomes 0 anyway.
        if (idAlternancia != 0) {
            binding.etTripulantes.setText(intent.getIntExtra("TRIPULANTES", 0).toString())
        }
        // A new alternancia starts active.
        binding.cbActivo.isChecked = intent.getIntExtra("ACTIVO", 1) == 1

        // Only the presence of PDF_URL is checked; this screen never uses the URL itself.
        if (!intent.getStringExtra("PDF_URL").isNullOrEmpty()) {
            binding.tvPdfActual.text = "PDF adjunto"
            binding.tvPdfActual.visibility = View.VISIBLE
        } else {
            binding.tvPdfActual.visibility = View.GONE
        }
    }

    private fun cargarArtes() {
        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            try {
                // Assigned before the adapter is built, so guardarCambios and the spinner see the
                // same list.
                listaArtes = RetrofitClient.instance.getPermex()
                // Same order as listaArtes, so a spinner position indexes listaArtes directly.
                val adapter = ArrayAdapter(this@EditarAlternanciaActivity,
                    android.R.layout.simple_spinner_item, listaArtes.map { it.DESCRIPCION })
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spinnerArtes.adapter = adapter

                // An ARTE extra that is absent or matches no CLAVE leaves the spinner on its
                // default first entry.
                val indice = listaArtes.indexOfFirst { it.CLAVE == intent.getStringExtra("ARTE") }
                if (indice >= 0) binding.spinnerArtes.setSelection(indice)
            } catch (e: Exception) {
                // If getPermex throws, listaArtes keeps its earlier value and the spinner gets no
                // adapter.
                Toast.makeText(this@EditarAlternanciaActivity, "Error al cargar artes", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun guardarCambios() {
        // Is -1 when the spinner has no items, and the bounds check below turns that into an empty
        // ARTE.
        val posicion = binding.spinnerArtes.selectedItemPosition
        // The form is read before the coroutine starts, so edits made while saving do not change
        // what is sent.
        val alternancia = AlternanciaEditable(
            ID = idAlternancia,
            NUMERO_DOCUMENTO = binding.etNumDoc.text.toString(),
            ARTE = if (posicion >= 0 && posicion < listaArtes.size) listaArtes[posicion].CLAVE else "",
            FECHA = convertirFechaParaApi(binding.etFecha.text.toString()),
            FECHA_CADUCIDAD = convertirFechaParaApi(binding.etFechaCaducidad.text.toString()),
            TRIPULANTES = binding.etTripulantes.text.toString().toIntOrNull() ?: 0,
            ACTIVO = if (binding.cbActivo.isChecked) 1 else 0
        )

        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            // Disabling the button stops a second tap from sending another create or update while
            // this one runs.
            binding.btnGuardar.isEnabled = false

            val exito = try {
                val response = if (idAlternancia == 0) {
                    RetrofitClient.instance.crearAlternancia(alternancia)
                } else {
                    RetrofitClient.instance.actualizarAlternancia(alternancia)
                }
                // Only a 2xx status counts as success; the response body is not read.
                response.isSuccessful
            } catch (e: Exception) {
                // Any thrown error is handled like an unsuccessful response.
                false
            }

            binding.progressBar.visibility = View.GONE
            binding.btnGuardar.isEnabled = true

            if (exito) {
                Toast.makeText(this@EditarAlternanciaActivity,
                    if (idAlternancia == 0) "Alternancia creada" else "Alternancia actualizada", Toast.LENGTH_SHORT).show()
                // Tells the caller the save succeeded before the activity closes.
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this@EditarAlternanciaActivity, "Error al guardar", Toast.LENGTH_LONG).show()
            }
        }
    }

    // Registered while the activity is constructed; a cancelled picker gives a null Uri.
    private val seleccionarPdfLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { subirPdf(it) }
    }

    /**
     * Runs only with a non-null Uri and, because of the button check, only for a record that
     * already has an ID.
     */
    private fun subirPdf(uri: Uri) {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnSubirPdf.isEnabled = false

            // The upload runs on the IO dispatcher, and its Boolean result is handled back on the
            // main thread.
            val result = withContext(Dispatchers.IO) {
                // Passes this activity as the context, the picked uri and the record ID, plus
                // three fixed strings that PdfUploader interprets.
                PdfUploader.subir(this@EditarAlternanciaActivity, uri, idAlternancia, "BUQUESALTERNANCIA", "CHRADXUNTO", "alternancia")
            }

            binding.progressBar.visibility = View.GONE
            binding.btnSubirPdf.isEnabled = true

            if (result) {
                Toast.makeText(this@EditarAlternanciaActivity, "PDF subido correctamente", Toast.LENGTH_SHORT).show()
                binding.tvPdfActual.text = "PDF adjunto"
                binding.tvPdfActual.visibility = View.VISIBLE
            } else {
                Toast.makeText(this@EditarAlternanciaActivity, "Error al subir PDF", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen without saving and without setting a result.
        if (item.itemId == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }
}
