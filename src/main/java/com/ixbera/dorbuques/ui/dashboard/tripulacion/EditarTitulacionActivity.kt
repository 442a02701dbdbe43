package com.ixbera.dorbuques.ui.dashboard.tripulacion

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.data.model.TitulacionEditable
import com.ixbera.dorbuques.data.model.TituloPesca
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityEditarTitulacionBinding
import kotlinx.coroutines.launch
import java.util.Calendar

class EditarTitulacionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditarTitulacionBinding
    private var idTripulante: Int = 0
    // 0 (no extra) means a new titulación.
    private var idTitulacion: Int = 0
    private var listaTitulos: List<TituloPesca> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditarTitulacionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        idTripulante = intent.getIntExtra("idTripulante", 0)
        idTitulacion = intent.getIntExtra("idTitulacion", 0)

        setupToolbar()
        binding.etFechaEmision.setText(convertirFechaParaMostrar(intent.getStringExtra("fecha_emision")))
        binding.etFechaCaducidad.setText(convertirFechaParaMostrar(intent.getStringExtra("fecha_caducidad")))
        binding.etFechaEmision.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaEmision.setText(fecha) } }
        binding.etFechaCaducidad.setOnClickListener { mostrarDatePicker { fecha -> binding.etFechaCaducidad.setText(fecha) } }
        cargarTitulos()
        binding.btnGuardar.setOnClickListener { guardar() }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = if (idTitulacion == 0) "Nueva titulación" else "Editar titulación"
    }

    private fun mostrarDatePicker(onDateSet: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            onDateSet(String.format("%02d/%02d/%04d", day, month + 1, year))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    // YYYY-MM-DD -> DD/MM/YYYY; anything else is shown as it is
    private fun convertirFechaParaMostrar(fecha: String?): String {
        if (fecha.isNullOrEmpty()) return ""
        val parts = fecha.split("-")
        return if (parts.size == 3) "${parts[2]}/${parts[1]}/${parts[0]}" else fecha
    }

    // DD/MM/YYYY -> YYYY-MM-DD; an empty field is sent as null
    private fun convertirFechaParaApi(fecha: String): String? {
        if (fecha.isEmpty()) return null
        val parts = fecha.split("/")
        return if (parts.size == 3) "${parts[2]}-${parts[1]}-${parts[0]}" else fecha
    }

    private fun cargarTitulos() {
        lifecycleScope.launch {
            try {
                listaTitulos = RetrofitClient.instance.getTitulosPesca()
                val adapter = ArrayAdapter(this@EditarTitulacionActivity,
                    android.R.layout.simple_spinner_item, listaTitulos.map { it.NOMBRE })
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spinnerTitulos.adapter = adapter
                // An existing titulación is matched by name, since only its name is passed in.
                val index = listaTitulos.indexOfFirst { it.NOMBRE == intent.getStringExtra("nombre") }
                if (index >= 0) binding.spinnerTitulos.setSelection(index)
            } catch (e: Exception) {
                Toast.makeText(this@EditarTitulacionActivity, "Error al cargar títulos", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun guardar() {
        val pos = binding.spinnerTitulos.selectedItemPosition
        // No position while the titles are not loaded.
        if (pos < 0 || pos >= listaTitulos.size) {
            Toast.makeText(this, "Selecciona un título", Toast.LENGTH_SHORT).show()
            return
        }
        val titulo = listaTitulos[pos]
        val titulacion = TitulacionEditable(
            idTripulante = idTripulante,
            item = if (idTitulacion == 0) null else idTitulacion,
            codTitulo = titulo.ID,
            nombre = titulo.NOMBRE,
            fechaEmision = convertirFechaParaApi(binding.etFechaEmision.text.toString()),
            fechaCaducidad = convertirFechaParaApi(binding.etFechaCaducidad.text.toString())
        )

        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnGuardar.isEnabled = false
            val ok = try {
                // POST creates, PUT updates, on the same endpoint.
                val response = if (idTitulacion == 0)
                    RetrofitClient.instance.guardarTitulacion(titulacion)
                else
                    RetrofitClient.instance.actualizarTitulacion(titulacion)
                response.isSuccessful
            } catch (e: Exception) {
                false
            }
            binding.progressBar.visibility = View.GONE
            binding.btnGuardar.isEnabled = true

            if (ok) {
                Toast.makeText(this@EditarTitulacionActivity, "Titulación guardada", Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this@EditarTitulacionActivity, "Error al guardar", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
