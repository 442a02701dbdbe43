/*
 * Shows the CTM records from the view model in a list and opens EditarCambioActivity to edit them.
 * The FAB opens it blank with request code 3001, and tapping a row opens it pre-filled with that
 * record's fields as extras, with request code 3002. onCreate wires the toolbar, list, observers
 * and FAB in that order. The adapter must be built before setupObservers, because the listaCTM
 * collector calls adapter.submitList. When either editor returns RESULT_OK, the activity calls the
 * view model's cargarCTM. Loading state toggles the progress bar, and non-null errors appear as
 * long toasts.
 */
package com.ixbera.dorbuques.ui.dashboard.cambios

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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbera.dorbuques.data.model.CTM
import com.ixbera.dorbuques.databinding.ActivityCambiosBinding
import kotlinx.coroutines.launch

class CambiosActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCambiosBinding
    private val viewModel: CambiosViewModel by viewModels()
    private lateinit var adapter: CambiosAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCambiosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        setupObservers()
        setupFab()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The safe call skips tinting when the toolbar has no navigation icon at this point.
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Cambios Temporales"
    }

    private fun setupRecyclerView() {
        // The row-click callback copies each CTM field into an extra whose key matches the field
        // name, so the editor can rebuild the record without another lookup.
        adapter = CambiosAdapter { ctm: CTM ->
            val intent = Intent(this@CambiosActivity, EditarCambioActivity::class.java).apply {
                putExtra("ID", ctm.ID)
                putExtra("FECHA", ctm.FECHA)
                putExtra("FECHA_INICIO", ctm.FECHA_INICIO)
                putExtra("FECHA_FIN", ctm.FECHA_FIN)
                putExtra("DESTINO", ctm.DESTINO)
                putExtra("ARTE", ctm.ARTE)
                putExtra("RENUNCIA", ctm.RENUNCIA)
                putExtra("ARTE_RENUNCIA", ctm.ARTE_RENUNCIA)
                putExtra("ESTADO", ctm.ESTADO)
                putExtra("NUMERO_RESOLUCION", ctm.NUMERO_RESOLUCION)
                putExtra("ACTIVO", ctm.ACTIVO)
            }
            // Request code 3002 marks an edit of an existing record, as opposed to 3001 for a new
            // one from the FAB.
            startActivityForResult(intent, 3002)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CambiosActivity)
            adapter = this@CambiosActivity.adapter
        }
    }

    private fun setupObservers() {
        // collect suspends for as long as its flow runs, so each flow gets its own coroutine. All
        // three run in lifecycleScope and are cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.listaCTM.collect { lista ->
                adapter.submitList(lista)
            }
        }

        lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        lifecycleScope.launch {
            // A null value means there is no error to show, so nothing is displayed for it.
            viewModel.error.collect { error ->
                error?.let {
                    Toast.makeText(this@CambiosActivity, it, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun setupFab() {
        binding.fabNuevo.imageTintList = ColorStateList.valueOf(Color.WHITE)
        binding.fabNuevo.setOnClickListener {
            startActivityForResult(
                Intent(this, EditarCambioActivity::class.java),
                3001
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Creating and editing are handled the same way. A cancelled editor or any other request
        // code leaves the list as it is.
        if ((requestCode == 3001 || requestCode == 3002) && resultCode == Activity.RESULT_OK) {
            viewModel.cargarCTM()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow simply finishes this activity and returns to whatever screen is
        // below it.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
