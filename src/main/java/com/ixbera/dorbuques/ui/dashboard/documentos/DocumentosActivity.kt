/*
 * Lists documents in a RecyclerView backed by DocumentosAdapter. They are fetched once through
 * RetrofitClient when the screen is created. The adapter is built with the activity, so it already
 * exists when onCreate attaches it and cargarDocumentos fills it. A failed fetch shows a short
 * toast and leaves the list as it was.
 */
package com.ixbera.dorbuques.ui.dashboard.documentos

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.databinding.ActivityDocumentosBinding
import kotlinx.coroutines.launch

class DocumentosActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDocumentosBinding
    private val adapter = DocumentosAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Documentos"

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Called only from onCreate, so the list shows what the server returned when the screen
        // opened.
        cargarDocumentos()
    }

    private fun cargarDocumentos() {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            try {
                // submitList replaces the adapter's whole list in one step.
                adapter.submitList(RetrofitClient.instance.getDocumentos())
            } catch (e: Exception) {
                Toast.makeText(this@DocumentosActivity, "Error al cargar documentos", Toast.LENGTH_SHORT).show()
            }
            // Reached after both a successful fetch and a caught failure, so the spinner hides
            // either way.
            binding.progressBar.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }
}
