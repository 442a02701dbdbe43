/*
 * Fetches the list from ApiService and exposes it to the UI as read-only StateFlows, together with
 * a loading flag and an error message. The first load starts in init, and cargarAlternancias can
 * be called again to refresh.
 */
package com.ixbera.dorbuques.ui.dashboard.alternancias

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbera.dorbuques.data.model.Alternancia
import com.ixbera.dorbuques.data.network.ApiService
import com.ixbera.dorbuques.data.network.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AlternanciasViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.instance

    private val _alternancias = MutableStateFlow<List<Alternancia>>(emptyList())
    val alternancias: StateFlow<List<Alternancia>> = _alternancias

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        cargarAlternancias()
    }

    fun cargarAlternancias() {
        viewModelScope.launch {
            _isLoading.value = true
            // Clearing the old error lets a retry start clean; on failure the list keeps its
            // previous value.
            _error.value = null
            try {
                val lista = api.getAlternancias()
                _alternancias.value = lista
            } catch (e: Exception) {
                _error.value = "Error: ${e.message}"
            } finally {
                // Runs after both success and failure, so the loading flag is always reset.
                _isLoading.value = false
            }
        }
    }
}
