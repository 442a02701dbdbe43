/*
 * Shows one crew member's details and their list of qualifications, keyed by the "id" extra.
 * onCreate rejects a missing id, sets up the toolbar and list, starts collecting three view model
 * flows and then asks for the data. Each non-null detail refreshes the labels, resubmits the
 * qualifications and rebinds both buttons to that detail. The detail is fetched again on every
 * onResume and after a successful edit result, which is also passed back to this screen's caller.
 */
package com.ixbera.dorbuques.ui.dashboard.tripulacion

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbera.dorbuques.data.model.TripulanteDetalle
import com.ixbera.dorbuques.databinding.ActivityTripulanteDetalleBinding
import kotlinx.coroutines.launch

class TripulanteDetalleActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTripulanteDetalleBinding
    private val viewModel: TripulanteDetalleViewModel by viewModels()
    private lateinit var adapter: TitulacionesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTripulanteDetalleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An absent extra yields 0, so 0 is treated as invalid. The return stops setup on an
        // activity that is already finishing.
        val id = intent.getIntExtra("id", 0)
        if (id == 0) {
            Toast.makeText(this, "Error: ID no válido", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setupToolbar()
        setupRecyclerView()
        setupObservers()
        viewModel.cargarDetalle(id)
    }

    override fun onResume() {
        super.onResume()
        val id = intent.getIntExtra("id", 0)
        // Runs each time the screen returns to the foreground. This is how a qualification added
        // in EditarTitulacionActivity shows up, because that screen is started without a result.
        if (id != 0) viewModel.cargarDetalle(id)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupRecyclerView() {
        adapter = TitulacionesAdapter()
        binding.recyclerViewTitulaciones.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewTitulaciones.adapter = adapter
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Null emissions are skipped. The click listeners are replaced on every emission, so
            // the edit screen always receives the fields of the most recently loaded detail.
            viewModel.detalle.collect { detalle ->
                detalle?.let {
                    actualizarUI(it)
                    // The crew member's ID goes to the adapter together with its list.
                    adapter.submitList(it.TITULACIONES, it.ID)

                    binding.btnEditar.setOnClickListener {
                        val intent = Intent(this@TripulanteDetalleActivity, EditarTripulanteActivity::class.java).apply {
                            putExtra("id", detalle.ID)
                            putExtra("cargo", detalle.CARGO)
                            putExtra("titulo", detalle.TITULO)
                            putExtra("fecha_embarque", detalle.FECHA_EMBARQUE)
                            putExtra("fecha_desembarque", detalle.FECHA_DESEMBARQUE)
                            putExtra("fecha_reconocimiento", detalle.FECHA_RECONOCIMIENTO)
                            putExtra("motivo", detalle.MOTIVO_DESENROLE)
                            putExtra("patron", detalle.PATRON)
                            putExtra("lista", detalle.LISTA)
                            putExtra("enrole", detalle.ENROLE)
                            putExtra("desenrole", detalle.DESENROLE)
                        }
                        // The request code 1001 is the one onActivityResult checks for before
                        // reloading.
                        startActivityForResult(intent, 1001)
                    }
                    binding.btnNuevaTitulacion.setOnClickListener {
                        // This reads the activity's launching intent, because the local intent
                        // declared on the next line does not exist yet at this point.
                        val id = intent.getIntExtra("id", 0)
                        val intent = Intent(this@TripulanteDetalleActivity, EditarTitulacionActivity::class.java)
                        intent.putExtra("idTripulante", id)
                        startActivity(intent)
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                binding.progressBar.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
            }
        }


        lifecycleScope.launch {
            // Each non-null error shows one long toast, and a null value shows nothing.
            viewModel.error.collect { error ->
                error?.let {
                    Toast.makeText(this@TripulanteDetalleActivity, it, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // Converts "yyyy-MM-dd" to "dd/MM/yyyy"; other formats are returned unchanged
    private fun formatearFecha(fecha: String?): String {
        if (fecha.isNullOrEmpty()) return ""
        return try {
            val partes = fecha.split("-")
            // Only the number of dash-separated parts is checked, not whether they are digits. So
            // "a-b-c" becomes "c/b/a", while "2-3" is returned unchanged.
            if (partes.size == 3) {
                "${partes[2]}/${partes[1]}/${partes[0]}"
            } else {
                fecha
            }
        } catch (e: Exception) {
            fecha
        }
    }

    private fun actualizarUI(detalle: TripulanteDetalle) {
        binding.tvNombre.text = detalle.NOMBRE
        binding.tvNif.text = "NIF: ${detalle.NIF}"
        binding.tvNaf.text = "NAF: ${detalle.NAF}"
        binding.tvCargo.text = "Cargo: ${detalle.CARGO ?: "Sin cargo"}"
        binding.tvFechaEmbarque.text = "📅 Embarque: ${formatearFecha(detalle.FECHA_EMBARQUE)}"

        // Only the value 1 counts as enrolled. Any other value, such as 0 or 2, shows the red "No
        // enrolado" label.
        if (detalle.LISTA == 1) {
            binding.tvEnrolado.text = "✅ Enrolado"
            binding.tvEnrolado.setTextColor(Color.parseColor("#4CAF50"))
        } else {
            binding.tvEnrolado.text = "❌ No enrolado"
            binding.tvEnrolado.setTextColor(Color.parseColor("#F44336"))
        }

        val fechaFormateada = formatearFecha(detalle.FECHA_RECONOCIMIENTO)
        // The trimmed value only selects the colour. The label shows the raw ESTADO_MEDICO, or
        // nothing when the field is absent.
        val estado = detalle.ESTADO_MEDICO?.trim() ?: ""
        binding.tvEstadoMedico.text = "🏥 Reconocimiento: $fechaFormateada ${detalle.ESTADO_MEDICO ?: ""}"

        // The match is exact and case-sensitive after the trim. " VIGENTE " becomes green, but
        // "vigente" or an empty string falls through to light grey.
        val colorEstado = when (estado) {
            "VIGENTE" -> Color.parseColor("#4CAF50")
            "PROXIMO" -> Color.parseColor("#FF9800")
            "CADUCADO" -> Color.parseColor("#F44336")
            else -> Color.LTGRAY
        }
        binding.tvEstadoMedico.setTextColor(colorEstado)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit, or any other request code, leaves the shown data as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val id = intent.getIntExtra("id", 0)
            viewModel.cargarDetalle(id)
            // Reports the change to whoever opened this screen, so that screen can refresh too.
            setResult(Activity.RESULT_OK)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow just closes this screen and returns to the previous one in
            // the back stack.
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
