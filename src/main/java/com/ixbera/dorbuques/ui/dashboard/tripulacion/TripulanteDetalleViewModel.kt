package com.ixbera.dorbuques.ui.dashboard.tripulacion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbera.dorbuques.data.model.TripulanteDetalle
import com.ixbera.dorbuques.data.network.ApiService
import com.ixbera.dorbuques.data.network.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TripulanteDetalleViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.instance

    private val _detalle = MutableStateFlow<TripulanteDetalle?>(null)
    val detalle: StateFlow<TripulanteDetalle?> = _detalle

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    fun cargarDetalle(id: Int) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                _detalle.value = api.getTripulante(id)
            } catch (e: Exception) {
                _error.value = "Error: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
