package com.ixbera.dorbuques.ui.dashboard.tripulacion

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityTripulacionBinding
import kotlinx.coroutines.launch

class TripulacionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTripulacionBinding
    private lateinit var adapter: TripulacionAdapter

    // The list is reloaded only when the detail screen reports a change.
    private val detalleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) cargarTripulacion()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTripulacionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        cargarTripulacion()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Tripulación"
    }

    private fun setupRecyclerView() {
        adapter = TripulacionAdapter { tripulante ->
            val intent = Intent(this, TripulanteDetalleActivity::class.java)
            intent.putExtra("id", tripulante.ID)
            detalleLauncher.launch(intent)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun cargarTripulacion() {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            try {
                // 0 asks for the whole crew, not only the enrolled members.
                adapter.submitList(RetrofitClient.instance.getTripulantes(0))
            } catch (e: Exception) {
                Toast.makeText(this@TripulacionActivity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            } finally {
                binding.progressBar.visibility = View.GONE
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
