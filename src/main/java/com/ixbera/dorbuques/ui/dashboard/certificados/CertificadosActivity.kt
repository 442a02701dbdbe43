/*
 * Shows the certificates as cards, with a summary line counting valid, upcoming and expired ones,
 * all driven by flows from CertificadosViewModel. Tapping a card opens CertificadoDetalleActivity
 * through detalleLauncher, passing the certificate's ID under the "id" extra. A RESULT_OK coming
 * back triggers a reload. Each flow has its own collector in lifecycleScope, and each collector
 * updates only its own view.
 */
package com.ixbera.dorbuques.ui.dashboard.certificados

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.databinding.ActivityCertificadosBinding
import kotlinx.coroutines.launch

class CertificadosActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCertificadosBinding
    private val viewModel: CertificadosViewModel by viewModels()
    private lateinit var adapter: CertificadosTarjetaAdapter

    // Registered at construction; a RESULT_OK from the detail screen means a certificate was edited.
    private val detalleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) viewModel.cargarCertificados()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
        binding = ActivityCertificadosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        // setupRecyclerView must run before setupObservers, because the first collector calls
        // adapter.submitList and reading the lateinit adapter earlier would throw.
        setupObservers()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Certificados"
    }

    private fun setupRecyclerView() {
        adapter = CertificadosTarjetaAdapter { certificado ->
            val intent = Intent(this, CertificadoDetalleActivity::class.java)
            intent.putExtra("id", certificado.ID)
            detalleLauncher.launch(intent)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Each emission hands the adapter a whole new list rather than single changes.
            viewModel.certificados.collect { adapter.submitList(it) }
        }

        lifecycleScope.launch {
            viewModel.stats.collect { stats ->
                stats?.let {
                    binding.tvStats.text =
                        "✅ Vigentes: ${it.vigentes} · 🟡 Próximos: ${it.proximos} · 🔴 Caducados: ${it.caducados}"
                }
            }
        }

        lifecycleScope.launch {
            // GONE rather than INVISIBLE, so the bar takes no space when hidden.
            viewModel.isLoading.collect { isLoading ->
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        lifecycleScope.launch {
            viewModel.error.collect { error ->
                error?.let {
                    Toast.makeText(this@CertificadosActivity, it, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home, and finishing closes this screen.
        // Other items go to the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
