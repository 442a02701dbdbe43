/*
 * Shows the alternancias list by collecting three view-model flows into the adapter, a progress
 * bar and error toasts. The floating button and the adapter's rows both open
 * EditarAlternanciaActivity for result with request code 1003. A RESULT_OK for that code makes the
 * view model reload the list.
 */
package com.ixbera.dorbuques.ui.dashboard.alternancias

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
import com.ixbera.dorbuques.databinding.ActivityAlternanciasBinding
import kotlinx.coroutines.launch

class AlternanciasActivity : AppCompatActivity() {
    
    /**
     * Obtained through viewModels(), so the same instance and its flow values survive
     * configuration changes.
     */
    private val viewModel: AlternanciasViewModel by viewModels()
    private lateinit var binding: ActivityAlternanciasBinding
    private lateinit var adapter: AlternanciasAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
        binding = ActivityAlternanciasBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        binding.fabNueva.imageTintList = ColorStateList.valueOf(Color.WHITE)
        
        binding.fabNueva.setOnClickListener {
            // Opens the editor with no extras, which is how a new entry is started, unlike a row
            // tap that passes the record's fields.
            val intent = Intent(this, EditarAlternanciaActivity::class.java)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, 1003)
        }
        
        setupToolbar()
        // Must run before setupObservers, because the first collector calls adapter.submitList and
        // the lateinit adapter would throw if read before it is assigned here.
        setupRecyclerView()
        setupObservers()
    }
    
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationIcon?.setColorFilter(
            Color.WHITE, 
            PorterDuff.Mode.SRC_ATOP
        )
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Alternancias"
    }
    
    private fun setupRecyclerView() {
        adapter = AlternanciasAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@AlternanciasActivity)
            adapter = this@AlternanciasActivity.adapter
        }
    }
    
    /**
     * Each collect suspends while its flow stays active, so every flow needs its own launch; all
     * three stop when the lifecycle scope is cancelled on destroy.
     */
    private fun setupObservers() {
        lifecycleScope.launch {
            viewModel.alternancias.collect { alternancias ->
                adapter.submitList(alternancias)
            }
        }
        
        lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
        
        lifecycleScope.launch {
            viewModel.error.collect { error ->
                if (error != null) {
                    Toast.makeText(this@AlternanciasActivity, error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // A cancelled or unsuccessful edit returns another result code and leaves the list
        // unchanged.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            viewModel.cargarAlternancias()
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true consumes the up-button press after passing it to the back dispatcher.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
