/*
 * Shows the vessel's main dashboard, lets the user open each section screen, and signs out.
 * onCreate inflates the layout, loads the two sounds, wires the toolbar, the tappable summary
 * texts and the navigation buttons, then starts collecting the view model's flows. Each onResume
 * asks the view model to reload the summary, and each successful load rewrites the summary texts
 * through actualizarUI. SessionManager is read directly for the offline flag and the vessel
 * details, and is cleared on logout. The two MediaPlayer fields are created in onCreate and
 * released in onDestroy.
 */
package com.ixbera.dorbuques.ui.dashboard

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.data.model.Resumen
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.ui.dashboard.alternancias.AlternanciasActivity
import com.ixbera.dorbuques.ui.dashboard.cambios.CambiosActivity
import com.ixbera.dorbuques.ui.dashboard.certificados.CertificadosActivity
import com.ixbera.dorbuques.ui.dashboard.despachos.DespachosActivity
import com.ixbera.dorbuques.ui.dashboard.documentos.DocumentosActivity
import com.ixbera.dorbuques.ui.dashboard.rol.RolActivity
import com.ixbera.dorbuques.ui.dashboard.solicitudes.SolicitudesActivity
import com.ixbera.dorbuques.ui.dashboard.tripulacion.TripulacionActivity
import com.ixbera.dorbuques.ui.login.LoginActivity
import com.ixbera.dorbuques.utils.SessionManager
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDashboardBinding
    /**
     * Created once in initSounds and reused for every tap, so playSound must rewind a player that
     * is still sounding instead of creating a new one.
     */
    private lateinit var soundOk: MediaPlayer
    private lateinit var soundErr: MediaPlayer

    private val viewModel: DashboardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initSounds()

        setupToolbar()
        setupClickListeners()
        setupButtonListeners()
        setupObservers()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.dashboard_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the logout item is handled here; any other item goes to the default handling.
        if (item.itemId == R.id.action_logout) {
            cerrarSesion()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initSounds() {
        soundOk = MediaPlayer.create(this, R.raw.soundok)
        soundErr = MediaPlayer.create(this, R.raw.sounderr)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the native player resources; playSound must not be reached after this point.
        soundOk.release()
        soundErr.release()
    }

    private fun playSound(success: Boolean) {
        // Any MediaPlayer failure is only logged under the SOUND tag, so a sound problem never
        // blocks the navigation that triggered it.
        try {
            val player = if (success) soundOk else soundErr

            // Si ya está sonando, se reinicia desde el principio
            if (player.isPlaying) {
                // A stopped player cannot start again until it is prepared, so stop and prepare
                // must stay paired before start.
                player.stop()
                player.prepare()
            }

            player.start()

        } catch (e: Exception) {
            Log.e("SOUND", "Error reproduciendo sonido", e)
        }
    }

    private fun cerrarSesion() {
        SessionManager.clearSession()
        val intent = Intent(this, LoginActivity::class.java)
        // finish removes the dashboard from the back stack, so pressing back on the login screen
        // does not return to a signed-out dashboard.
        startActivity(intent)
        finish()
    }

    /**
     * The summary texts double as shortcuts to the same screens as the buttons, but without a
     * sound; tapping the mode label pings the server instead.
     */
    private fun setupClickListeners() {
        binding.tvTripulacion.setOnClickListener {
            startActivity(Intent(this, TripulacionActivity::class.java))
        }

        binding.tvCertificados.setOnClickListener {
            startActivity(Intent(this, CertificadosActivity::class.java))
        }

        binding.tvRol.setOnClickListener {
            startActivity(Intent(this, RolActivity::class.java))
        }

        binding.tvDespacho.setOnClickListener {
            startActivity(Intent(this, DespachosActivity::class.java))
        }

        binding.tvAlternancias.setOnClickListener {
            startActivity(Intent(this, AlternanciasActivity::class.java))
        }

        binding.tvModo.setOnClickListener {
            checkServerStatus()
        }
    }

    // Click listeners de los botones de navegación
    private fun setupButtonListeners() {

        binding.btnTripulacion.setOnClickListener {
            startActivity(Intent(this, TripulacionActivity::class.java))
            playSound(true)
        }

        binding.btnCertificados.setOnClickListener {
            startActivity(Intent(this, CertificadosActivity::class.java))
            playSound(true)
        }

        binding.btnDespacho.setOnClickListener {
            startActivity(Intent(this, DespachosActivity::class.java))
            playSound(true)
        }

        binding.btnRol.setOnClickListener {
            startActivity(Intent(this, RolActivity::class.java))
            playSound(true)
        }

        binding.btnAlternancias.setOnClickListener {
            startActivity(Intent(this, AlternanciasActivity::class.java))
            playSound(true)
        }

        binding.btnDocumentos.setOnClickListener {
            playSound(true)
            startActivity(Intent(this, DocumentosActivity::class.java))
        }

        // En modo offline se oculta el botón de solicitudes
        val offlineMode = SessionManager.isOfflineMode()
        // The offline flag is read once, at creation, so a mode change while this screen exists
        // only takes effect after it is recreated.
        if (!offlineMode) {
            binding.btnSolicitudes.visibility = View.VISIBLE
            binding.btnSolicitudes.setOnClickListener {
                playSound(true)
                startActivity(Intent(this, SolicitudesActivity::class.java))
            }
        } else {
            binding.btnSolicitudes.visibility = View.GONE
        }

        binding.btnCambios.setOnClickListener {
            playSound(true)
            startActivity(Intent(this, CambiosActivity::class.java))
        }
        binding.btnDossier.setOnClickListener {
            playSound(true)
            startActivity(Intent(this, DossierActivity::class.java))
        }
    }

    private fun setupObservers() {
        // Observar el nombre del buque
        lifecycleScope.launch {
            // Each new vessel name also rewrites the detail line below it, using whatever vessel
            // SessionManager holds at that moment.
            viewModel.buqueNombre.collect { nombre ->
                binding.tvBuqueNombre.text = nombre
                // Información adicional del buque
                val buque = SessionManager.getBuque()
                // Any missing field, or a null vessel, shows as N/A, for example a vessel with no
                // NIB gives "NIB: N/A".
                binding.tvBuqueMatricula.text = "📌 ${buque?.matricula ?: "N/A"}  |  NIB: ${buque?.nib ?: "N/A"}  |  CCFPO: ${buque?.ccfpo ?: "N/A"}"
            }
        }

        // Observar el estado del dashboard (carga del resumen)
        lifecycleScope.launch {
            // Each state decides the spinner: Cargando shows it, while Exito and Error both hide
            // it before filling the texts or showing the message.
            viewModel.dashboardState.collect { state ->
                when (state) {
                    is DashboardViewModel.DashboardState.Cargando -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is DashboardViewModel.DashboardState.Exito -> {
                        binding.progressBar.visibility = View.GONE
                        actualizarUI(state.resumen)
                    }
                    is DashboardViewModel.DashboardState.Error -> {
                        binding.progressBar.visibility = View.GONE
                        Toast.makeText(this@DashboardActivity, state.mensaje, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * The mode label is refreshed here on every successful load, so it follows the current session
     * flag, unlike the button setup done once in onCreate.
     */
    private fun actualizarUI(resumen: Resumen) {
        // Modo (Online/Offline)
        val offlineMode = SessionManager.isOfflineMode()
        if (offlineMode) {
            binding.tvModo.text = "Offline"
            binding.tvModo.setTextColor(Color.RED)
        } else {
            binding.tvModo.text = "Online"
            binding.tvModo.setTextColor(Color.GREEN)
        }

        // Tripulación
        binding.tvTripulacion.text = "👥 Tripulación: ${resumen.tripulacion_activa} a bordo"

        // Certificados
        val certMsg = when {
            // Expired certificates take priority over ones about to expire: with 2 expired and 5
            // due soon, only "2 certificados caducados" is shown, and the yellow message appears
            // only when the expired count is 0.
            resumen.certificados.caducados > 0 -> "🔴 ${resumen.certificados.caducados} certificados caducados"
            resumen.certificados.proximos > 0 -> "🟡 ${resumen.certificados.proximos} próximos a vencer"
            else -> "✅ Todos vigentes"
        }
        binding.tvCertificados.text = certMsg

        // Despacho
        binding.tvDespacho.text = if (resumen.despacho_activo) "✅ Despacho activo" else "❌ Despacho inactivo"

        // Rol
        binding.tvRol.text = if (resumen.rol_activo) "✅ Rol activo" else "❌ Rol inactivo"

        // Alternancias
        binding.tvAlternancias.text = if (resumen.alternancia_activa) "✅ Alternancia activa" else "❌ Alternancia inactiva"
    }

    override fun onResume() {
        super.onResume()
        // onCreate starts no load, so this is also the first load; returning from any section
        // screen reloads the summary and shows changes made there.
        viewModel.cargarDashboard()
    }

    private fun checkServerStatus() {
        // Runs in lifecycleScope, so the request is dropped if the dashboard is destroyed before
        // it completes.
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.ping()
                // Retrofit counts only 2xx codes as successful; any other HTTP reply shows its
                // code, for example "Error 503", while the server was at least reachable.
                if (response.isSuccessful) {
                    Toast.makeText(this@DashboardActivity, "✅ Servidor activo", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@DashboardActivity, "⚠️ Error ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Reached when no HTTP reply arrives at all, such as with no network, a timeout or
                // a refused connection, so it is reported as the server not responding.
                Toast.makeText(this@DashboardActivity, "❌ Servidor no responde", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
