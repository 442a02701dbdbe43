/*
 * Holds the state of loading the RolResponse as one StateFlow of the sealed RolState: Cargando
 * while waiting, then Exito with the response or Error with a message. Loading starts in init, so
 * a collector's first value is Cargando with a request already running. cargarRol can be called
 * again to retry.
 */
package com.ixbera.dorbuques.ui.dashboard.rol

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbera.dorbuques.data.model.RolResponse
import com.ixbera.dorbuques.data.network.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class RolViewModel : ViewModel() {

    private val _rolState = MutableStateFlow<RolState>(RolState.Cargando)
    val rolState: StateFlow<RolState> = _rolState

    sealed class RolState {
        object Cargando : RolState()
        data class Exito(val data: RolResponse) : RolState()
        data class Error(val mensaje: String) : RolState()
    }

    init {
        cargarRol()
    }

    fun cargarRol() {
        viewModelScope.launch {
            // Resetting to Cargando on each call keeps an old Exito or Error from showing during
            // the new request.
            _rolState.value = RolState.Cargando
            try {
                _rolState.value = RolState.Exito(RetrofitClient.instance.getRol())
            } catch (e: Exception) {
                _rolState.value = RolState.Error("Error al cargar rol: ${e.message}")
            }
        }
    }
}
