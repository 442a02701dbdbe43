/*
 * Shows the current despacho in a card and past ones in a list, both redrawn from the view model's
 * state flow. onCreate sets up the toolbar, the history adapter, the state collector and the
 * create button, in that order. setupAdapters runs before setupObservers so the lateinit
 * historicoAdapter is set before actualizarUI can use it. Reloads go through
 * viewModel.cargarDespachos(), called from the history adapter's callback or after the editor
 * returns with success, and each new state it emits redraws the screen.
 */
package com.ixbera.dorbuques.ui.dashboard.despachos

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.data.model.DespachosResponse
import com.ixbera.dorbuques.databinding.ActivityDespachosBinding
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import com.ixbera.dorbuques.utils.SessionManager
import kotlinx.coroutines.launch

class DespachosActivity : AppCompatActivity() {
    lateinit var binding: ActivityDespachosBinding

    private val viewModel: DespachosViewModel by viewModels()

    private lateinit var historicoAdapter: HistoricoDespachosAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
        binding = ActivityDespachosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupAdapters()
        setupObservers()
        setupOfflineMode()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Despachos"
    }

    private fun setupOfflineMode() {
        // The create button exists only in offline mode; otherwise it is removed from the layout
        // with GONE, so it takes up no space.
        if (SessionManager.isOfflineMode()) {
            binding.fabNuevoDespacho.visibility = View.VISIBLE
            binding.fabNuevoDespacho.imageTintList = ColorStateList.valueOf(Color.WHITE)
            binding.fabNuevoDespacho.setOnClickListener {
                val intent = Intent(this, EditarDespachoActivity::class.java)
                // 2001: request code for creating a new despacho
                startActivityForResult(intent, 2001)
            }
        } else {
            binding.fabNuevoDespacho.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK answer to the create request triggers a reload; backing out of the
        // editor leaves the shown data as it is.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            viewModel.cargarDespachos()
        }
    }

    private fun setupAdapters() {
        // The adapter gets a callback that reloads the whole response, so the active card and the
        // history both refresh together.
        historicoAdapter = HistoricoDespachosAdapter { viewModel.cargarDespachos() }
        binding.recyclerViewHistorico.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewHistorico.adapter = historicoAdapter
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Each emitted state only toggles the progress bar and then either redraws or shows a
            // toast, so an Error leaves the previous card and list on screen.
            viewModel.despachosState.collect { state ->
                when (state) {
                    is DespachosViewModel.DespachosState.Cargando -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is DespachosViewModel.DespachosState.Exito -> {
                        binding.progressBar.visibility = View.GONE
                        actualizarUI(state.data)
                    }
                    is DespachosViewModel.DespachosState.Error -> {
                        binding.progressBar.visibility = View.GONE
                        Toast.makeText(this@DespachosActivity, state.mensaje, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Fills the card from data.activo, or hides it and shows the empty message when activo is
     * null; missing fields are shown as "?", so "Distrito: ?" appears when DISTRITO is null.
     */
    fun actualizarUI(data: DespachosResponse) {
        val activo = data.activo
        if (activo != null) {
            binding.cardDespachoActivo.visibility = View.VISIBLE
            binding.tvNoDespachoActivo.visibility = View.GONE
            binding.tvDespachoTitulo.text = activo.TITULO
            binding.tvDespachoFecha.text = "Fecha: ${activo.FECHA ?: "?"}"
            binding.tvDespachoFechaCaducidad.text = "Caduca: ${activo.FECHA_CADUCIDAD ?: "?"}"
            binding.tvDespachoDistrito.text = "Distrito: ${activo.DISTRITO ?: "?"}"
            binding.tvDespachoTripulantes.text = "Tripulantes: ${activo.TRIPULANTES ?: "?"}"
            // The same activoBoolean picks both the label and its colour, so true gives green
            // "ACTIVO" and false gives red "INACTIVO".
            binding.tvDespachoEstado.text = if (activo.activoBoolean) "✅ ACTIVO" else "❌ INACTIVO"
            binding.tvDespachoEstado.setTextColor(if (activo.activoBoolean) Color.GREEN else Color.RED)

            if (activo.PDF_URL != null) {
                binding.btnVerPdf.visibility = View.VISIBLE
                // The listener captures the activo from this call, and each Exito state replaces
                // it, so the button always opens the URL from the latest data; the viewer is told
                // the URL needs authentication.
                binding.btnVerPdf.setOnClickListener {
                    val intent = Intent(this, VisorPDFActivity::class.java)
                    intent.putExtra("pdf_url", activo.PDF_URL)
                    intent.putExtra("requires_auth", true)
                    startActivity(intent)
                }
            } else {
                binding.btnVerPdf.visibility = View.GONE
            }
            // The request document follows the same rule as the PDF: the button shows only when
            // its URL is non-null.
            if (activo.SOLICITUD_URL != null) {
                binding.btnVerSolicitud.visibility = View.VISIBLE
                binding.btnVerSolicitud.setOnClickListener {
                    val intent = Intent(this, VisorPDFActivity::class.java)
                    intent.putExtra("pdf_url", activo.SOLICITUD_URL)
                    intent.putExtra("requires_auth", true)
                    startActivity(intent)
                }
            } else {
                binding.btnVerSolicitud.visibility = View.GONE
            }
        } else {
            binding.cardDespachoActivo.visibility = View.GONE
            binding.tvNoDespachoActivo.visibility = View.VISIBLE
        }
        // The history is submitted whether or not an active despacho exists, so the list still
        // updates when the card is hidden.
        historicoAdapter.submitList(data.historico)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is routed through the back dispatcher, so it behaves like the
        // system back action.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
