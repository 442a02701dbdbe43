/*
 * Displays the state of RolViewModel's rolState flow: a progress bar while loading, a toast on
 * error, and on success a card for the active entry plus two lists, one for crew and one for
 * history. onCreate sets up the toolbar, the offline button, the adapters and then the observer,
 * so the adapters exist before any state is rendered. In offline mode a floating button opens
 * EditarRolActivity, and a RESULT_OK return makes the view model reload. The history adapter's
 * callback also triggers a reload.
 */
package com.ixbera.dorbuques.ui.dashboard.rol

import android.app.Activity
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
import com.ixbera.dorbuques.data.model.RolResponse
import com.ixbera.dorbuques.databinding.ActivityRolBinding
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import com.ixbera.dorbuques.utils.SessionManager
import kotlinx.coroutines.launch

class RolActivity : AppCompatActivity() {

    lateinit var binding: ActivityRolBinding
    /**
     * The viewModels() delegate scopes the view model to this activity, so it survives
     * configuration changes.
     */
    private val viewModel: RolViewModel by viewModels()

    private lateinit var tripulacionAdapter: TripulacionRolAdapter
    private lateinit var historicoAdapter: HistoricoRolAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Color de la barra de estado
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)

        binding = ActivityRolBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupOfflineMode()
        // This must run before setupObservers, because actualizarUI calls submitList on these
        // lateinit adapters.
        setupAdapters()
        setupObservers()
    }

    private fun setupOfflineMode() {
        // The new-entry button is shown and wired only when the session reports offline mode;
        // otherwise it is removed from the layout.
        val isOffline = SessionManager.isOfflineMode()
        if (isOffline) {
            binding.fabNuevoRol.visibility = View.VISIBLE
            binding.fabNuevoRol.imageTintList = ColorStateList.valueOf(Color.WHITE)
            binding.fabNuevoRol.setOnClickListener {
                val intent = Intent(this, EditarRolActivity::class.java)
                // The request code 2002 is matched in onActivityResult to decide whether to
                // reload.
                startActivityForResult(intent, 2002)
            }
        } else {
            binding.fabNuevoRol.visibility = View.GONE
        }
    }

    // Recarga el rol al volver del editor
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or any other request code leaves the current data as it is.
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            viewModel.cargarRol()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Flecha de regreso blanca
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Rol Electrónico"
    }

    private fun setupAdapters() {
        tripulacionAdapter = TripulacionRolAdapter()
        binding.recyclerViewTripulacion.apply {
            layoutManager = LinearLayoutManager(this@RolActivity)
            adapter = tripulacionAdapter
        }

        // Whenever the adapter invokes this callback, the whole response is fetched again, and the
        // new data arrives through rolState.
        historicoAdapter = HistoricoRolAdapter {
            viewModel.cargarRol()
        }
        binding.recyclerViewHistorico.apply {
            layoutManager = LinearLayoutManager(this@RolActivity)
            adapter = historicoAdapter
        }
    }

    private fun setupObservers() {
        // Collection runs in lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.rolState.collect { state ->
                when (state) {
                    is RolViewModel.RolState.Cargando -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is RolViewModel.RolState.Exito -> {
                        binding.progressBar.visibility = View.GONE
                        actualizarUI(state.data)
                    }
                    is RolViewModel.RolState.Error -> {
                        binding.progressBar.visibility = View.GONE
                        Toast.makeText(this@RolActivity, state.mensaje, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun actualizarUI(data: RolResponse) {
        val activo = data.activo
        // When there is no active entry, the card is hidden and the empty message is shown, but
        // both lists below are still updated.
        if (activo != null) {
            binding.cardRolActivo.visibility = View.VISIBLE
            binding.tvNoRolActivo.visibility = View.GONE

            binding.tvRolTitulo.text = activo.TITULO
            // A null field falls back to a placeholder, so FECHA = null renders as "Fecha: ?".
            binding.tvRolFecha.text = "Fecha: " + (activo.FECHA ?: "?")
            binding.tvRolAccion.text = activo.accionDescripcion
            binding.tvRolCuadro.text = "Cuadro: " + (activo.CUADRO ?: "Sin cuadro")
            binding.tvRolCondiciones.text = "Cond: " + (activo.CONDICIONES ?: "Sin condiciones")
            binding.tvRolRadio.text = "Radio: " + (activo.COBERTURA_RADIO ?: "?")

            // Configurar botón PDF del Rol
            if (activo.PDF_URL != null) {
                binding.btnVerPdf.visibility = View.VISIBLE
                // The listener captures the activo object of this render, and the next render
                // replaces it with a fresh one.
                binding.btnVerPdf.setOnClickListener {
                    val intent = Intent(this, VisorPDFActivity::class.java)
                    // Se envía el flag requires_auth
                    intent.putExtra("pdf_url", activo.PDF_URL)
                    // Both document buttons pass requires_auth = true to the viewer.
                    intent.putExtra("requires_auth", true)
                    startActivity(intent)
                }
            } else {
                binding.btnVerPdf.visibility = View.GONE
            }

            // Configurar botón de Solicitud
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
            binding.cardRolActivo.visibility = View.GONE
            binding.tvNoRolActivo.visibility = View.VISIBLE
        }

        // The lists are submitted on every successful load, whether or not an active entry exists.
        tripulacionAdapter.submitList(data.tripulacion)
        historicoAdapter.submitList(data.historico)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts like the system back button, and returning true marks
            // the event as handled.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
