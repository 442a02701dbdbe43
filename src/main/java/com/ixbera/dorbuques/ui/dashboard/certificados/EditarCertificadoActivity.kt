/*
 * Edits a certificate whose current values arrive as Intent extras, then saves it or attaches a
 * PDF to it. cargarDatos fills the form from the extras and shows API dates as DD/MM/YYYY.
 * guardarCambios reads the form back, turns the dates into the API form and sends a
 * CertificadoEditable through RetrofitClient, then returns RESULT_OK and closes on success. The
 * PDF button opens the system picker for application/pdf, and the chosen file is uploaded by
 * PdfUploader on the IO dispatcher. The ID read in onCreate is shared by save and upload.
 */
package com.ixbera.dorbuques.ui.dashboard.certificados

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.data.model.CertificadoEditable
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityEditarCertificadoBinding
import com.ixbera.dorbuques.utils.PdfUploader
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditarCertificadoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditarCertificadoBinding
    /**
     * Set from the "ID" extra in onCreate, and 0 when that extra is missing.
     */
    private var idCertificado: Int = 0

    // GetContent gives a null Uri when the user cancels, so nothing is uploaded then.
    private val seleccionarPdfLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { subirPdf(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditarCertificadoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        idCertificado = intent.getIntExtra("ID", 0)

        setupToolbar()
        setupDatePickers()
        cargarDatos()
        binding.btnGuardar.setOnClickListener { guardarCambios() }
        binding.btnSubirPdf.setOnClickListener { seleccionarPdfLauncher.launch("application/pdf") }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Editar Certificado"
    }

    private fun setupDatePickers() {
        // Both date fields share one picker routine and differ only in which field receives the
        // formatted text.
        binding.etFechaExpedicion.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaExpedicion.setText(fecha) } }
        binding.etFechaCaducidad.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaCaducidad.setText(fecha) } }
    }

    private fun mostrarDatePicker(onDateSet: (String) -> Unit) {
        // The picker always opens on today's date, not on the date already in the field.
        val calendar = Calendar.getInstance()
        // DatePickerDialog reports months from 0, hence month + 1. Day 5 with month index 2
        // formats as 05/03 followed by the four-digit year.
        DatePickerDialog(this, { _, year, month, day ->
            onDateSet(String.format("%02d/%02d/%04d", day, month + 1, year))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    // YYYY-MM-DD se muestra como DD/MM/YYYY; cualquier otro formato se deja igual
    private fun convertirFechaParaMostrar(fecha: String?): String {
        if (fecha.isNullOrEmpty()) return ""
        val partes = fecha.split("-")
        // Splitting on "-": the three parts a-b-c come back as c/b/a. A value already in slashes
        // splits into one part and is returned unchanged.
        return if (partes.size == 3) "${partes[2]}/${partes[1]}/${partes[0]}" else fecha
    }

    // DD/MM/YYYY pasa a YYYY-MM-DD para la API; un campo vacío se envía como null
    private fun convertirFechaParaApi(fecha: String): String? {
        if (fecha.isEmpty()) return null
        val partes = fecha.split("/")
        // The reverse of the display form: a/b/c becomes c-b-a. A value without exactly two
        // slashes is passed on as typed.
        return if (partes.size == 3) "${partes[2]}-${partes[1]}-${partes[0]}" else fecha
    }

    private fun cargarDatos() {
        binding.etNombre.setText(intent.getStringExtra("NOMBRE") ?: "")
        binding.etFechaExpedicion.setText(convertirFechaParaMostrar(intent.getStringExtra("FECHA_EXPEDICION")))
        binding.etFechaCaducidad.setText(convertirFechaParaMostrar(intent.getStringExtra("FECHA_CADUCIDAD")))
        // PROBLEMAS is an int flag. Only 1 checks the box, and a missing extra counts as 0.
        binding.cbProblemas.isChecked = intent.getIntExtra("PROBLEMAS", 0) == 1
        // Only whether a URL exists is shown. The URL itself is not kept by this screen.
        binding.tvPdfActual.text =
            if (intent.getStringExtra("PDF_URL").isNullOrEmpty()) "Sin PDF adjunto" else "PDF adjunto"
    }

    private fun guardarCambios() {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            // Disabling the button while the request runs keeps a second tap from sending another
            // save.
            binding.btnGuardar.isEnabled = false

            // The checkbox becomes 1 or 0, matching how cargarDatos read PROBLEMAS. Both dates go
            // back to the year-first form.
            val certificado = CertificadoEditable(
                ID = idCertificado,
                NOMBRE = binding.etNombre.text.toString(),
                FECHA_EXPEDICION = convertirFechaParaApi(binding.etFechaExpedicion.text.toString()),
                FECHA_CADUCIDAD = convertirFechaParaApi(binding.etFechaCaducidad.text.toString()),
                PROBLEMAS = if (binding.cbProblemas.isChecked) 1 else 0
            )
            // Any exception, such as a network failure, counts as a failed save. So does a
            // response whose code falls outside 200 to 299, the range isSuccessful accepts.
            val result = try {
                RetrofitClient.instance.guardarCertificado(certificado).isSuccessful
            } catch (e: Exception) { false }

            binding.progressBar.visibility = View.GONE
            binding.btnGuardar.isEnabled = true

            if (result) {
                Toast.makeText(this@EditarCertificadoActivity, "Certificado actualizado", Toast.LENGTH_SHORT).show()
                // RESULT_OK tells the opening screen that something changed. A failed save instead
                // keeps this screen open with the form intact.
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this@EditarCertificadoActivity, "Error al guardar", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun subirPdf(uri: Uri) {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnSubirPdf.isEnabled = false

            // Only the upload runs on the IO dispatcher. The view updates after it resume on the
            // main thread that lifecycleScope uses.
            val result = withContext(Dispatchers.IO) {
                // PdfUploader.subir returns a Boolean, which alone picks the message below.
                PdfUploader.subir(this@EditarCertificadoActivity, uri, idCertificado, "BUQUESCERTIFICADOS", "CHRADXUNTO", "certificado")
            }

            binding.progressBar.visibility = View.GONE
            binding.btnSubirPdf.isEnabled = true

            if (result) {
                Toast.makeText(this@EditarCertificadoActivity, "PDF subido correctamente", Toast.LENGTH_SHORT).show()
                // Only the label changes after an upload. The form fields and the saved record are
                // not touched here.
                binding.tvPdfActual.text = "PDF adjunto"
                binding.tvPdfActual.visibility = View.VISIBLE
            } else {
                Toast.makeText(this@EditarCertificadoActivity, "Error al subir PDF", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }
}
