/*
 * Shows a form for creating or editing a CTM record: an "ID" extra of 0 means a new record filled
 * with today's date, and any other value fills the form from the intent's extras. The art list is
 * fetched in a coroutine and feeds both art spinners through one shared adapter, and only then are
 * saved positions restored or the extras loaded. Saving turns spinner positions back into CLAVE
 * codes and hands every field to the ViewModel, whose callback closes the screen with RESULT_OK on
 * success. Across recreation the art positions travel through onSaveInstanceState.
 */
package com.ixbera.dorbuques.ui.dashboard.cambios

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.data.model.PermexItem
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityEditarCambioBinding
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditarCambioActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditarCambioBinding
    private lateinit var viewModel: EditarCambioViewModel
    private lateinit var destinoAdapter: DestinoAdapter
    /**
     * Zero marks a new record; any other value is the record being edited and decides the title,
     * whether extras are loaded and which estado and resolution number are sent on save.
     */
    private var idCTM  = 0

    /**
     * Stays empty until getPermex returns; its order matches the spinner rows, so spinner position
     * i always stands for listaArtes[i].
     */
    private var listaArtes: List<PermexItem> = emptyList()
    // What onSaveInstanceState kept before a recreation, such as a rotation.
    private var estadoPrevio: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditarCambioBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[EditarCambioViewModel::class.java]
        estadoPrevio = savedInstanceState
        idCTM = intent.getIntExtra("ID", 0)

        if (idCTM == 0) {
            // Es un NOVO CTM: poñer valores por defecto
            val calendar = Calendar.getInstance()
            // Calendar months start at 0, so day 5 with month index 2 becomes "05/03/" followed by
            // the four-digit year, the same dd/MM/yyyy shape the date picker writes.
            val dataHoxe = String.format("%02d/%02d/%04d",
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR))

            binding.etFecha.setText(dataHoxe)
            binding.etFechaInicio.setText(dataHoxe)
            binding.etFechaFin.setText(dataHoxe)
            binding.spinnerDestino.setSelection(0)
            binding.cbActivo.isChecked = true
        }

        // setupSpinners has to run before cargarArtes, because cargarDatos reads destinoAdapter to
        // pick the destination row.
        setupToolbar()
        setupSpinners()
        setupDatePickers()
        setupRenunciaListener()
        setupGuardar()
        // Runs asynchronously, so onCreate returns before the arts arrive and the art spinners are
        // still empty.
        cargarArtes()
    }

    private fun cargarArtes() {
        lifecycleScope.launch {
            try {
                // Suspends inside lifecycleScope, so the request is cancelled if the activity is
                // destroyed first.
                listaArtes = RetrofitClient.instance.getPermex()
                val nombres = listaArtes.map { it.DESCRIPCION }

                // One adapter serves both spinners, so a given position means the same art in
                // either of them.
                val adapter = ArrayAdapter(this@EditarCambioActivity,
                    android.R.layout.simple_spinner_item, nombres)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spinnerArte.adapter = adapter
                binding.spinnerArteRenuncia.adapter = adapter

                // The saved data is loaded only after both spinners have their adapter, so the
                // selections set in cargarDatos land on real items. After a recreation the form
                // keeps the user's edits: the other views restore their own state, and the art
                // spinners, filled only now, take back the positions they had.
                val previo = estadoPrevio
                // The "ARTE" key exists only when onSaveInstanceState ran after the arts had
                // loaded.
                if (previo != null && previo.containsKey("ARTE")) {
                    binding.spinnerArte.setSelection(previo.getInt("ARTE"))
                    binding.spinnerArteRenuncia.setSelection(previo.getInt("ARTE_RENUNCIA"))
                } else if (idCTM != 0) {
                    cargarDatos()
                }
            } catch (e: Exception) {
                Toast.makeText(this@EditarCambioActivity, "Error al cargar artes", Toast.LENGTH_SHORT).show()
                // The CTM's data was never loaded, so saving would overwrite it with empty fields.
                if (idCTM != 0) binding.btnGuardar.isEnabled = false
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Tints the up arrow white over its own colours.
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = if (idCTM == 0) "Nuevo CTM" else "Editar CTM"
    }

    private fun setupSpinners() {
        destinoAdapter = DestinoAdapter(this)
        binding.spinnerDestino.adapter = destinoAdapter
    }

    private fun setupDatePickers() {
        binding.etFecha.setOnClickListener {
            mostrarDatePicker { data -> binding.etFecha.setText(data) }
        }
        binding.etFechaInicio.setOnClickListener {
            mostrarDatePicker { data -> binding.etFechaInicio.setText(data) }
        }
        binding.etFechaFin.setOnClickListener {
            mostrarDatePicker { data -> binding.etFechaFin.setText(data) }
        }
    }

    /**
     * The dialog always opens on today's date, not on the date already in the field, and hands
     * back a dd/MM/yyyy string to the caller's lambda.
     */
    private fun mostrarDatePicker(onDateSet: (String) -> Unit) {
        val calendar = Calendar.getInstance()

        DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                //  +1 debido a que enero é o 0
                val dataFormateada = String.format("%02d/%02d/%04d", dayOfMonth, month + 1, year)
                onDateSet(dataFormateada)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun setupRenunciaListener() {
        // Setting isChecked in code, as cargarDatos does, fires this listener too.
        binding.cbRenuncia.setOnCheckedChangeListener { _, isChecked ->
            binding.spinnerArteRenuncia.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
    }

    private fun cargarDatos() {
        if (idCTM != 0) {
            binding.etFecha.setText(intent.getStringExtra("FECHA"))
            binding.etFechaInicio.setText(intent.getStringExtra("FECHA_INICIO"))
            binding.etFechaFin.setText(intent.getStringExtra("FECHA_FIN"))

            // A missing DESTINO extra falls back to the code "E", which destinoAdapter then maps
            // to a row.
            val codigoDestino = intent.getStringExtra("DESTINO") ?: "E"
            binding.spinnerDestino.setSelection(destinoAdapter.getPosition(codigoDestino))

            val esRenuncia = intent.getIntExtra("RENUNCIA", 0) == 1
            binding.cbRenuncia.isChecked = esRenuncia
            binding.spinnerArteRenuncia.visibility = if (esRenuncia) View.VISIBLE else View.GONE

            // Retraso de seguridade para esperar a que os spinners se poboen
            lifecycleScope.launch {
                // Agarda pola lista de artes
                while (listaArtes.isEmpty()) {
                    delay(100)
                }

                val arteOrixe = intent.getStringExtra("ARTE") ?: ""
                // indexOfFirst gives -1 when no CLAVE matches, including an empty code from a
                // missing extra, and the spinner then keeps its current row.
                val indiceArte = listaArtes.indexOfFirst { it.CLAVE == arteOrixe }
                if (indiceArte >= 0) binding.spinnerArte.setSelection(indiceArte)

                if (esRenuncia) {
                    val arteRenuncia = intent.getStringExtra("ARTE_RENUNCIA") ?: ""
                    val indiceRenuncia = listaArtes.indexOfFirst { it.CLAVE == arteRenuncia }
                    if (indiceRenuncia >= 0) binding.spinnerArteRenuncia.setSelection(indiceRenuncia)
                }
            }

            // ACTIVO defaults to 1, so a record without that extra shows as active.
            binding.cbActivo.isChecked = intent.getIntExtra("ACTIVO", 1) == 1
        }
    }

    private fun setupGuardar() {
        binding.btnGuardar.setOnClickListener {
            val arteSeleccionada = binding.spinnerArte.selectedItemPosition
            // selectedItemPosition is -1 when nothing is selected, and the bounds check turns
            // that, or a list not loaded yet, into an empty code.
            val claveArte = if (arteSeleccionada >= 0 && arteSeleccionada < listaArtes.size) listaArtes[arteSeleccionada].CLAVE else ""

            // The renunciation art is sent only while the box is ticked; otherwise it is an empty
            // code, whatever the hidden spinner shows.
            val claveArteRenuncia = if (binding.cbRenuncia.isChecked) {
                val seleccion = binding.spinnerArteRenuncia.selectedItemPosition
                if (seleccion >= 0 && seleccion < listaArtes.size) listaArtes[seleccion].CLAVE else ""
            } else ""

            // Estado and resolution number cannot be edited here: an existing record passes its
            // extras back unchanged (defaults 1 and ""), and a new one always gets 1 and "".
            val estado = if (idCTM != 0) intent.getIntExtra("ESTADO", 1) else 1
            val numero = if (idCTM != 0) intent.getStringExtra("NUMERO_RESOLUCION") ?: "" else ""

            // Destination goes back as a code from destinoAdapter rather than as a row position,
            // mirroring getPosition in cargarDatos.
            viewModel.guardarCambio(
                id = idCTM,
                fecha = binding.etFecha.text.toString(),
                fechaInicio = binding.etFechaInicio.text.toString(),
                fechaFin = binding.etFechaFin.text.toString(),
                destino = destinoAdapter.getCodigo(binding.spinnerDestino.selectedItemPosition),
                arte = claveArte,
                renuncia = binding.cbRenuncia.isChecked,
                arteRenuncia = claveArteRenuncia,
                estado = estado,
                numeroResolucion = numero,
                activo = binding.cbActivo.isChecked
            ) { exito, mensaje ->
                if (exito) {
                    Toast.makeText(this, "CTM gardado", Toast.LENGTH_SHORT).show()
                    // Gives the launching screen RESULT_OK before closing.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // The form stays open with its contents, so the user can try again.
                    Toast.makeText(this, "Error ao gardar", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Before the arts arrive nothing has been loaded into the form yet.
        if (listaArtes.isNotEmpty()) {
            outState.putInt("ARTE", binding.spinnerArte.selectedItemPosition)
            outState.putInt("ARTE_RENUNCIA", binding.spinnerArteRenuncia.selectedItemPosition)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes without saving and sets no result, so the caller gets the default
        // RESULT_CANCELED.
        if (item.itemId == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }
}
