/*
 * Loads the vessel dashboard summary from the API as soon as the view model is created. It exposes
 * the result through a three-state flow (loading, success, error), next to the vessel name taken
 * from the stored session.
 */
package com.ixbera.dorbuques.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixbera.dorbuques.data.network.ApiService
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.data.model.Resumen
import com.ixbera.dorbuques.utils.SessionManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DashboardViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.instance

    // Estado para el dashboard
    private val _dashboardState = MutableStateFlow<DashboardState>(DashboardState.Cargando)
    val dashboardState: StateFlow<DashboardState> = _dashboardState

    // Estado para el nombre del buque
    private val _buqueNombre = MutableStateFlow<String>("")
    val buqueNombre: StateFlow<String> = _buqueNombre

    init {
        cargarDashboard()
    }

    sealed class DashboardState {
        object Cargando : DashboardState()
        data class Exito(val resumen: Resumen) : DashboardState()
        data class Error(val mensaje: String) : DashboardState()
    }

    /**
     * Calling this again retries the load. It first resets the state to Cargando, so the UI shows
     * loading while the request runs in viewModelScope, and that scope cancels the request when
     * the view model is cleared.
     */
    fun cargarDashboard() {
        viewModelScope.launch {
            _dashboardState.value = DashboardState.Cargando
            try {
                val response = api.getDashboard()
                // Obtener nombre del buque desde el SessionManager
                val buque = SessionManager.getBuque()
                // The name is refreshed only after a successful load with a vessel in the session;
                // otherwise it keeps its previous value, which starts empty.
                if (buque != null) {
                    _buqueNombre.value = buque.nombre
                }
                _dashboardState.value = DashboardState.Exito(response.resumen)
            } catch (e: Exception) {
                _dashboardState.value = DashboardState.Error("Error: ${e.message}")
            }
        }
    }
}
