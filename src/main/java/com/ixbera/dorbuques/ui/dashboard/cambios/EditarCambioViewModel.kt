/*
 * Saves one CTM change by sending its fields as JSON to the guardarctm endpoint, then reports the
 * outcome and the id through a callback. The request runs on a plain HttpURLConnection on the IO
 * dispatcher, using the base URL from RetrofitClient and a bearer token from SessionManager.
 */
package com.ixbera.dorbuques.ui.dashboard.cambios

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixbera.dorbuques.data.network.ApiService
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.utils.SessionManager

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class EditarCambioViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.instance

    fun guardarCambio(
        id: Int,
        fecha: String,
        fechaInicio: String,
        fechaFin: String,
        destino: String,
        arte: String,
        renuncia: Boolean,
        arteRenuncia: String,
        estado: Int,
        numeroResolucion: String,
        activo: Boolean,
        onResult: (Boolean, Int) -> Unit
    ) {
        viewModelScope.launch {
            val datos = JSONObject().apply {
                put("ID", id)
                put("FECHA", fecha)
                put("FECHA_INICIO", fechaInicio)
                put("FECHA_FIN", fechaFin)
                put("DESTINO", destino)
                put("ARTE", arte)
                put("RENUNCIA", renuncia)
                put("ARTE_RENUNCIA", arteRenuncia)
                put("ESTADO", estado)
                put("NUMERO_RESOLUCION", numeroResolucion)
                put("ACTIVO", activo)
            }
            val exito = withContext(Dispatchers.IO) {
                var conn: HttpURLConnection? = null
                try {
                    conn = (URL(RetrofitClient.baseUrl + "guardarctm")
                        .openConnection() as HttpURLConnection).apply {
                        // An id of 0 is sent as POST and any other id as PUT.
                        requestMethod = if (id == 0) "POST" else "PUT"
                        setRequestProperty("Authorization", "Bearer ${SessionManager.getToken()}")
                        setRequestProperty("Content-Type", "application/json")
                        doOutput = true
                    }
                    // Writing the body sends the request; reading responseCode on the next line
                    // waits for the server's reply.
                    conn.outputStream.use { it.write(datos.toString().toByteArray()) }
                    // Only HTTP 200 counts as success. Any other status, including other 2xx
                    // codes, or any thrown exception gives false.
                    conn.responseCode == HttpURLConnection.HTTP_OK
                } catch (e: Exception) {
                    false
                } finally {
                    // Releases the connection whether the exchange succeeded or threw. conn stays
                    // null if building the URL or opening the connection failed.
                    conn?.disconnect()
                }
            }
            // Runs back on viewModelScope's main dispatcher, so the callback can update views. It
            // is skipped if the scope was cancelled while the request was running.
            onResult(exito, id)
        }
    }
}
