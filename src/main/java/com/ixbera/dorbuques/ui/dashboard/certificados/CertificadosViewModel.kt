/*
 * Fetches the certificate list from ApiService when created and again on each cargarCertificados
 * call. It exposes the list, a loading flag, an error message and counts per status as StateFlows.
 * A load sets loading to true and clears the error. On success it replaces the list and recomputes
 * the counts. On failure it keeps the previous list and counts and publishes an error. Loading
 * always goes back to false.
 */
package com.ixbera.dorbuques.ui.dashboard.certificados

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbera.dorbuques.data.model.Certificado
import com.ixbera.dorbuques.data.network.ApiService
import com.ixbera.dorbuques.data.network.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CertificadosViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.instance

    private val _certificados = MutableStateFlow<List<Certificado>>(emptyList())
    val certificados: StateFlow<List<Certificado>> = _certificados

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private val _stats = MutableStateFlow<CertificadosStats?>(null)
    val stats: StateFlow<CertificadosStats?> = _stats

    /**
     * Counts of certificates whose ESTADO is exactly VIGENTE, PROXIMO or CADUCADO.
     */
    data class CertificadosStats(
        val vigentes: Int,
        val proximos: Int,
        val caducados: Int
    )

    init { cargarCertificados() }

    fun cargarCertificados() {
        // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                val lista = api.getCertificados()
                _certificados.value = lista
                calcularStats(lista)
            } catch (e: Exception) {
                // A null exception message gives "Error: null".
                _error.value = "Error: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Any other ESTADO value is not counted. For example, a list with two VIGENTE, one PROXIMO,
     * one CADUCADO and one blank entry gives 2, 1 and 1, which sum to four of five.
     */
    private fun calcularStats(lista: List<Certificado>) {
        _stats.value = CertificadosStats(
            vigentes  = lista.count { it.ESTADO == "VIGENTE" },
            proximos  = lista.count { it.ESTADO == "PROXIMO" },
            caducados = lista.count { it.ESTADO == "CADUCADO" }
        )
    }
}
