/*
 * Shows the details of one certificate chosen by an id in the launching intent. onCreate asks the
 * view model to load that id, then three coroutines collect the view model's detalle, error and
 * isLoading flows to fill the views, show toasts and toggle the progress bar. The edit button
 * sends the loaded certificate to the edit screen under request code 1001. When that screen
 * returns RESULT_OK, the certificate is reloaded and this activity also sets RESULT_OK for its own
 * caller.
 */
package com.ixbera.dorbuques.ui.dashboard.certificados

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.data.model.Certificado
import com.ixbera.dorbuques.databinding.ActivityCertificadoDetalleBinding
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import kotlinx.coroutines.launch

class CertificadoDetalleActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCertificadoDetalleBinding
    private val viewModel: CertificadoDetalleViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)

        binding = ActivityCertificadoDetalleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // A missing extra reads as 0, so an absent "id" and an explicit 0 both close the screen
        // before anything is loaded.
        val id = intent.getIntExtra("id", 0)
        if (id == 0) {
            Toast.makeText(this, "Error: ID no válido", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        viewModel.cargarDetalle(id)

        lifecycleScope.launch {
            // Null values, such as before the first load finishes, are skipped, so the views keep
            // their layout defaults until a certificate arrives.
            viewModel.detalle.collect { certificado ->
                certificado?.let {
                    actualizarUI(it)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.error.collect { error ->
                error?.let {
                    Toast.makeText(this@CertificadoDetalleActivity, it, Toast.LENGTH_LONG).show()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        binding.btnEditar.setOnClickListener {
            // A click before any certificate has loaded does nothing.
            val certificado = viewModel.detalle.value ?: return@setOnClickListener
            val intent = Intent(this, EditarCertificadoActivity::class.java).apply {
                putExtra("ID", certificado.ID)
                putExtra("NOMBRE", certificado.NOMBRE)
                putExtra("FECHA_EXPEDICION", certificado.FECHA_EXPEDICION)
                putExtra("FECHA_CADUCIDAD", certificado.FECHA_CADUCIDAD)
                putExtra("PROBLEMAS", certificado.PROBLEMAS)
                putExtra("PDF_URL", certificado.PDF_URL)
            }
            // Request code 1001 must match the check in onActivityResult, or a successful edit
            // will not trigger a reload.
            startActivityForResult(intent, 1001)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Tints the toolbar's navigation icon white after the toolbar is installed; if there is no
        // icon yet, the safe call skips the tint.
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = "Detalle Certificado"
        }
    }

    private fun actualizarUI(certificado: Certificado) {
        binding.tvId.text = "ID: ${certificado.ID}"
        binding.tvNombre.text = certificado.NOMBRE
        binding.tvFechaExpedicion.text = "📅 Expedición: ${certificado.FECHA_EXPEDICION ?: ""}"
        binding.tvFechaCaducidad.text = "⏳ Caducidad: ${certificado.FECHA_CADUCIDAD ?: ""}"

        // Trimming lets " VIGENTE " still match its case. Any value other than the three exact
        // uppercase strings, including lowercase ones, gets light gray.
        val estado = certificado.ESTADO.trim()
        binding.tvEstado.text = estado
        binding.tvEstado.setBackgroundColor(
            when (estado) {
                "CADUCADO" -> Color.parseColor("#FFCDD2")
                "PROXIMO" -> Color.parseColor("#FFF9C4")
                "VIGENTE" -> Color.parseColor("#C8E6C9")
                else -> Color.LTGRAY
            }
        )

        val pdfUrl = certificado.PDF_URL
        // Both the flag and a non-empty URL are needed. For example, TIENE_PDF true with a null or
        // "" URL hides the button. The listener is set again on each update, so it always opens
        // the latest certificate's URL.
        if (certificado.TIENE_PDF && !pdfUrl.isNullOrEmpty()) {
            Log.d("Certificados", "PDF_URL: ${certificado.PDF_URL}")
            Log.d("Certificados", "TIENE_PDF: ${certificado.TIENE_PDF}")

            binding.btnVerPdf.visibility = View.VISIBLE
            binding.btnVerPdf.setOnClickListener {
                val intent = Intent(this, VisorPDFActivity::class.java)
                intent.putExtra("pdf_url", certificado.PDF_URL)
                intent.putExtra("requires_auth", true)
                startActivity(intent)
            }
        } else {
            binding.btnVerPdf.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The id comes from this activity's own launching intent, not from the result data, so
            // the reload targets the same certificate that was opened.
            val id = intent.getIntExtra("id", 0)
            viewModel.cargarDetalle(id)
            // Notificar a la actividad llamadora que debe recargar
            setResult(RESULT_OK)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow just finishes the activity, so the caller receives RESULT_OK only
        // if an edit succeeded earlier.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
