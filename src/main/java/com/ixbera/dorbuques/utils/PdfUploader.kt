package com.ixbera.dorbuques.utils

import android.content.Context
import android.net.Uri
import com.ixbera.dorbuques.data.network.RetrofitClient
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Uploads a picked PDF to subirpdf as multipart form data (id, tabla, campo, tipo, pdf), the way
 * EditarRolActivity sends a roll's PDF. Blocking: call it on Dispatchers.IO.
 */
object PdfUploader {

    /** True on HTTP 200; any failure, including an unreadable file, gives false. */
    fun subir(context: Context, uri: Uri, id: Int, tabla: String, campo: String, tipo: String): Boolean {
        var conn: HttpURLConnection? = null
        return try {
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }

            conn = URL("${RetrofitClient.baseUrl}subirpdf").openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Authorization", "Bearer ${SessionManager.getToken()}")
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=---ABC123")
            conn.doOutput = true

            val output = conn.outputStream
            val writer = PrintWriter(OutputStreamWriter(output, "UTF-8"), true)
            for ((nombre, valor) in listOf("id" to id.toString(), "tabla" to tabla, "campo" to campo, "tipo" to tipo)) {
                writer.append("-----ABC123").append("\r\n")
                writer.append("Content-Disposition: form-data; name=\"$nombre\"").append("\r\n")
                writer.append("\r\n")
                writer.append(valor).append("\r\n")
            }
            writer.append("-----ABC123").append("\r\n")
            // The millisecond timestamp gives each uploaded file a distinct name.
            writer.append("Content-Disposition: form-data; name=\"pdf\"; filename=\"${tipo}_${System.currentTimeMillis()}.pdf\"").append("\r\n")
            writer.append("Content-Type: application/pdf").append("\r\n")
            writer.append("\r\n")
            // The part headers must be flushed before the raw PDF bytes go straight to output.
            writer.flush()
            output.write(bytes)
            output.flush()
            writer.append("\r\n")
            writer.append("-----ABC123--").append("\r\n")
            writer.close()

            conn.responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) { false } finally { conn?.disconnect() }
    }
}
