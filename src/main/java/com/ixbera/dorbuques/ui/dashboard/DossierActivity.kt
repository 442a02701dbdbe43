/*
 * Asks the backend to generate a dossier PDF, then opens the PDF viewer on the stored file's URL,
 * with no layout of its own. onCreate starts a coroutine tied to the activity's lifecycle. The
 * request runs on the IO dispatcher with a bearer token from the session. Starting the viewer and
 * showing toasts switch back to Main. On success, on a non-200 reply and on any exception, the
 * activity finishes itself.
 */
package com.ixbera.dorbuques.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import com.ixbera.dorbuques.utils.SessionManager
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DossierActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sin layout propio: directamente generamos el dossier
        lifecycleScope.launch {
            generarYMostrarDossier()
        }
    }
    private suspend fun generarYMostrarDossier() {
        // The base URL is used as a prefix with no separator added, so it must end in a slash for
        // "dossier" to form a path.
        val baseUrl = RetrofitClient.baseUrl
        val token = SessionManager.getToken()

        withContext(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                // Llamar a la API para generar el PDF
                val url = URL("${baseUrl}dossier")
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("Authorization", "Bearer $token")
                connection.connect()

                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // takes the error branch.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    // Obtener la respuesta JSON que incluye el nombre del archivo
                    val response = connection.inputStream.bufferedReader().use { it.readText() }
                    val json = JSONObject(response)
                    // getString throws if "archivo" is missing or null, which lands in the catch
                    // below.
                    val archivo = json.getString("archivo")

                    // Construir la URL pública del PDF generado
                    val pdfUrl = baseUrl.replace("/apibuques/", "/serverstorage/") + archivo

                    withContext(Dispatchers.Main) {
                        // Redirigir el visor a esta nueva URL que apunta al PDF ya generado
                        val intent = Intent(this@DossierActivity, VisorPDFActivity::class.java)
                        intent.putExtra("pdf_url", pdfUrl)
                        // Only the URL and this flag are passed; the token is not put in the
                        // intent.
                        intent.putExtra("requires_auth", true)
                        startActivity(intent)
                        // Finishing here keeps this screen off the back stack.
                        finish()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DossierActivity, "Error al generar dossier", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@DossierActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } finally {
                // Runs on every path, after the Main-thread block has returned.
                connection?.disconnect()
            }
        }
    }

}
