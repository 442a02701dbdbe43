/*
 * Lists solicitudes fetched through RetrofitClient, and lets the user delete them or create new
 * ones. The adapter reports a delete by id to eliminarSolicitud, which reloads the whole list on
 * success. Creation and editing run through startActivityForResult with request code 1005.
 * onActivityResult reloads when that code returns with RESULT_OK. Every change refetches from the
 * server instead of patching the adapter.
 */
package com.ixbera.dorbuques.ui.dashboard.solicitudes

import android.content.Intent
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
import com.ixbera.dorbuques.databinding.ActivitySolicitudesBinding
import kotlinx.coroutines.launch

class SolicitudesActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySolicitudesBinding
    private lateinit var adapter: SolicitudesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySolicitudesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // The adapter's dialog only reports the id; the deletion itself happens here.
        adapter = SolicitudesAdapter { id -> eliminarSolicitud(id) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.fabNueva.setOnClickListener {
            // Same request code the adapter uses for an edit, so both reload on RESULT_OK.
            startActivityForResult(Intent(this, NuevaSolicitudActivity::class.java), 1005)
        }

        cargarSolicitudes()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Solicitudes"
    }

    private fun cargarSolicitudes() {
        lifecycleScope.launch {
            // Shown before the request and hidden after both success and a caught failure.
            binding.progressBar.visibility = View.VISIBLE
            try {
                adapter.submitList(RetrofitClient.instance.getSolicitudes())
            } catch (e: Exception) {
                Toast.makeText(this@SolicitudesActivity, "Error al cargar solicitudes", Toast.LENGTH_SHORT).show()
            }
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun eliminarSolicitud(id: Int) {
        lifecycleScope.launch {
            try {
                // The call returns a Response, so a status outside 200 to 299 reaches the else
                // branch rather than throwing.
                val response = RetrofitClient.instance.borrarSolicitud(id)
                if (response.isSuccessful) {
                    Toast.makeText(this@SolicitudesActivity, "Solicitud eliminada", Toast.LENGTH_SHORT).show()
                    // Refetching, rather than removing the row from the adapter, keeps the list in
                    // line with the server after the delete.
                    cargarSolicitudes()
                } else {
                    Toast.makeText(this@SolicitudesActivity, "Error al eliminar", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // An exception, such as a network failure, gets the same message as a rejected
                // delete.
                Toast.makeText(this@SolicitudesActivity, "Error al eliminar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and any result but RESULT_OK, such as a cancel, leave the list as
        // it is.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            cargarSolicitudes()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }
}
