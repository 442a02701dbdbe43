/*
 * Loads the CTM list through the API and exposes it, with loading and error state, as read-only
 * StateFlows for the UI to collect. The first load starts on construction, and calling cargarCTM
 * again repeats it.
 */
package com.ixbera.dorbuques.ui.dashboard.cambios

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixbera.dorbuques.data.model.CTM
import com.ixbera.dorbuques.data.network.ApiService
import com.ixbera.dorbuques.data.network.RetrofitClient

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CambiosViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.instance

    private val _listaCTM = MutableStateFlow<List<CTM>>(emptyList())
    val listaCTM: StateFlow<List<CTM>> = _listaCTM

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        cargarCTM()
    }

    fun cargarCTM() {
        viewModelScope.launch {
            // The error is cleared before each request so a retry hides the old message. On
            // failure the previous list stays as it was, and finally resets loading on both paths.
            _isLoading.value = true
            _error.value = null
            try {
                val lista = api.getListaCTM()
                _listaCTM.value = lista
            } catch (e: Exception) {
                _error.value = "Error: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
