/*
 * Loads dispatch data from the API and exposes it as observable state for the screen. A load
 * starts on creation and again on each cargarDespachos call. Each load moves the state through
 * Cargando, then Exito or Error, while isLoading is true during the request.
 */
package com.ixbera.dorbuques.ui.dashboard.despachos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbera.dorbuques.data.model.DespachosResponse
import com.ixbera.dorbuques.data.network.ApiService
import com.ixbera.dorbuques.data.network.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DespachosViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.instance

    /**
     * Starts as Cargando, so observers show loading before the first result arrives.
     */
    private val _despachosState = MutableStateFlow<DespachosState>(DespachosState.Cargando)
    val despachosState: StateFlow<DespachosState> = _despachosState

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    sealed class DespachosState {
        object Cargando : DespachosState()
        data class Exito(val data: DespachosResponse) : DespachosState()
        data class Error(val mensaje: String) : DespachosState()
    }

    init {
        cargarDespachos()
    }

    fun cargarDespachos() {
        viewModelScope.launch {
            _isLoading.value = true
            _despachosState.value = DespachosState.Cargando
            try {
                val response = api.getDespachos()
                _despachosState.value = DespachosState.Exito(response)
            } catch (e: Exception) {
                // Any exception becomes an Error message instead of ending the coroutine; a null
                // message appears as "null" in the text.
                _despachosState.value = DespachosState.Error("Error al cargar despachos: ${e.message}")
            } finally {
                // Reset in finally, so loading ends after both success and failure.
                _isLoading.value = false
            }
        }
    }
}
