/*
 * Downloads a PDF from the URL passed in the launching intent on a background thread, writes it to
 * the cache directory and shows one page at a time as a bitmap rendered by PdfRenderer. The cached
 * file held in currentPdfFile is shared state: the share and save actions read it and show a
 * message instead while it is null. On Android Q and later, saving goes through the system
 * create-document picker. Older versions copy the file into the public Downloads folder after a
 * write-storage permission check. The renderer opened for the file is closed in onDestroy.
 */
package com.ixbera.dorbuques.ui.dashboard.pdf

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.databinding.ActivityVisorPdfBinding
import com.ixbera.dorbuques.utils.SessionManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class VisorPDFActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVisorPdfBinding
    /**
     * Null until a download has been opened, which makes mostrarPagina do nothing and the next
     * button count one page.
     */
    private var pdfRenderer: PdfRenderer? = null
    /**
     * Zero-based index of the shown page; it changes only after that page has rendered.
     */
    private var currentPage = 0
    /**
     * Set only by mostrarPDF, to the cache file of the download.
     */
    private var currentPdfFile: File? = null

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity starts; a null uri means the picker was cancelled and nothing is written.
     */
    private val descargarLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf")
    ) { uri: Uri? ->
        if (uri != null) guardarPDFEnUri(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Color de barra de estado
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)

        binding = ActivityVisorPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // A missing pdf_url ends the screen before the buttons are wired; requires_auth defaults
        // to false.
        val pdfUrl = intent.getStringExtra("pdf_url")
        val requiresAuth = intent.getBooleanExtra("requires_auth", false)

        if (pdfUrl == null) {
            Toast.makeText(this, "URL no válida", Toast.LENGTH_SHORT).show()
            finish()
            // finish() does not stop onCreate, so the return keeps the download from starting.
            return
        }

        setupButtons()
        Log.d("VisorPDF", "PDF URL: $pdfUrl")
        Log.d("VisorPDF", "Requires auth: $requiresAuth")
        descargarYMostrarPDF(pdfUrl, requiresAuth)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Flecha blanca
        binding.toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setupButtons() {
        binding.btnAnterior.setOnClickListener {
            if (currentPage > 0) mostrarPagina(currentPage - 1)
        }
        binding.btnSiguiente.setOnClickListener {
            // With a 3-page document, totalPages is 3 and the next button stops at index 2; before
            // the renderer exists, totalPages is 1 and the button does nothing.
            val totalPages = pdfRenderer?.pageCount ?: 1
            if (currentPage < totalPages - 1) mostrarPagina(currentPage + 1)
        }
        binding.btnDescargar.setOnClickListener { guardarPDF() }
        binding.btnCompartir.setOnClickListener { compartirPDF() }
    }

    private fun compartirPDF() {
        val file = currentPdfFile
        if (file == null) {
            Toast.makeText(this, "Aínda non hai PDF cargado", Toast.LENGTH_SHORT).show()
            return
        }
        if (!file.exists()) {
            Toast.makeText(this, "Non hai PDF para compartir", Toast.LENGTH_SHORT).show()
            return
        }
        // getUriForFile needs a FileProvider registered under this authority whose paths cover the
        // cache directory; the read grant lets the receiving app open the content URI.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "application/pdf"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, "Compartir PDF con..."))
    }

    private fun descargarYMostrarPDF(url: String, requiresAuth: Boolean) {
        binding.progressBar.visibility = View.VISIBLE
        // Network work runs off the main thread, and every view change is posted back with
        // runOnUiThread.
        Thread {
            var connection: HttpURLConnection? = null
            try {
                // This local shadows the String parameter of the same name.
                val url = URL(url)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // Connect and read each time out after 15000 ms, which lands in the catch below.
                connection.connectTimeout = 15000
                connection.readTimeout = 15000

                // The Authorization header is added only when a session token exists and is
                // non-empty; otherwise the request is sent without it.
                if (requiresAuth) {
                    val token = SessionManager.getToken()
                    if (!token.isNullOrEmpty()) {
                        connection.setRequestProperty("Authorization", "Bearer $token")
                    }
                }

                connection.connect()

                // Any status other than 200 counts as failure, so a 401 shows "Error 401" and
                // closes the viewer.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        Toast.makeText(this@VisorPDFActivity, "Error ${connection.responseCode}", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    return@Thread
                }

                // The millisecond timestamp gives each download its own file name in the cache
                // directory.
                val tempFile = File(cacheDir, "temp_${System.currentTimeMillis()}.pdf")
                tempFile.outputStream().use { outputStream ->
                    connection.inputStream.copyTo(outputStream)
                }

                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    // A viewer closed meanwhile opens no renderer that onDestroy could not close.
                    if (!isDestroyed) mostrarPDF(tempFile)
                }

            } catch (e: Exception) {
                // Reached for a malformed URL, a timeout or an I/O error while copying; the viewer
                // closes.
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@VisorPDFActivity, "Error al descargar PDF", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } finally {
                // The finally block also runs after the early return@Thread on a non-200 status.
                connection?.disconnect()
            }
        }.start()
    }

    private fun mostrarPDF(file: File) {
        currentPdfFile = file
        var fileDescriptor: ParcelFileDescriptor? = null
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // PdfRenderer takes over the descriptor and closes it when the renderer is closed.
            pdfRenderer = PdfRenderer(fileDescriptor)
            mostrarPagina(0)
        } catch (e: Exception) {
            // Closing twice is harmless when the renderer already holds the descriptor.
            fileDescriptor?.close()
            Toast.makeText(this, "Error al abrir PDF", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * The bitmap is sized from the page's width and height in points, so an A4 page of 595 by 842
     * gives a 595 by 842 pixel bitmap.
     */
    private fun mostrarPagina(pageIndex: Int) {
        pdfRenderer?.let { renderer ->
            val page = renderer.openPage(pageIndex)
            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            binding.photoView.setImageBitmap(bitmap)
            binding.tvPagina.text = "Página ${pageIndex + 1} de ${renderer.pageCount}"
            currentPage = pageIndex
            // PdfRenderer allows one open page at a time, so the page is closed before the next
            // openPage.
            page.close()
        }
    }

    private fun guardarPDF() {
        val file = currentPdfFile
        if (file == null || !file.exists()) {
            Toast.makeText(this, "No hay PDF para guardar", Toast.LENGTH_SHORT).show()
            return
        }
        // The name is the text after the last slash of the URL, so ".../docs/informe.pdf" gives
        // "informe.pdf".
        val nombreArchivo = (intent.getStringExtra("pdf_url") ?: "").substringAfterLast("/")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // No storage permission is needed here; the chosen URI comes back to the
            // descargarLauncher callback.
            descargarLauncher.launch(nombreArchivo)
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                guardarPDFLegacy(nombreArchivo)
            } else {
                // Request code 1001 is matched in onRequestPermissionsResult, which saves under a
                // timestamped name instead of the URL name.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
            }
        }
    }

    /**
     * copyTo with overwrite replaces any existing file of that name, and the media scanner
     * broadcast lets other apps see the new file.
     */
    private fun guardarPDFLegacy(nombreArchivo: String) {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val destino = File(downloadsDir, nombreArchivo)
        try {
            currentPdfFile?.copyTo(destino, overwrite = true)
            Toast.makeText(this, "Guardado en: ${destino.absolutePath}", Toast.LENGTH_LONG).show()
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(destino)
            }
            sendBroadcast(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Error al guardar: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun guardarPDFEnUri(uri: Uri) {
        try {
            // Both streams are closed by use blocks, even when the copy throws.
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                currentPdfFile?.inputStream()?.use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            Toast.makeText(this, "PDF guardado correctamente", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, "Error al guardar: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used after the permission grant and names the copy documento_<millis>.pdf.
     */
    private fun guardarPDFLegacy() {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val destino = File(downloadsDir, "documento_${System.currentTimeMillis()}.pdf")
        try {
            currentPdfFile?.copyTo(destino, overwrite = true)
            Toast.makeText(this, "Guardado en: ${destino.absolutePath}", Toast.LENGTH_LONG).show()
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(destino)
            }
            sendBroadcast(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Error al guardar: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array means the request was interrupted; only request 1001 with
        // its first permission granted leads to a save, and anything else shows the denial
        // message.
        if (requestCode == 1001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            guardarPDFLegacy()
        } else {
            Toast.makeText(this, "Permiso denegado", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the renderer also closes the file descriptor it took over in mostrarPDF.
        pdfRenderer?.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow goes through the back dispatcher, so it acts the same as the
            // back button.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
