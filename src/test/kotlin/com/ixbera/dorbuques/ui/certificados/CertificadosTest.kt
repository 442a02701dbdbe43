/*
 * Robolectric tests follow a chain of certificate screens: the list opened from the dashboard, the
 * detail opened from a row, the editor opened from the detail, and the PDF viewer opened from the
 * detail. Wherever dates move with the current day, expected values are read from TestApi.server's
 * "certificados" table rather than written as literals, and estado recomputes each status from the
 * expiry date. Results are handed back by hand with receiveResult, first from the editor to the
 * detail and then from the detail to the list, so that each screen's reload can be checked in that
 * order. Abierto carries the list, the detail and the intent between them for that chain.
 */
package com.ixbera.dorbuques.ui.certificados

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityCertificadoDetalleBinding
import com.ixbera.dorbuques.databinding.ActivityCertificadosBinding
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityEditarCertificadoBinding
import com.ixbera.dorbuques.databinding.ActivityVisorPdfBinding
import com.ixbera.dorbuques.databinding.ItemCertificadoTarjetaBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.dashboard.certificados.CertificadoDetalleActivity
import com.ixbera.dorbuques.ui.dashboard.certificados.CertificadosActivity
import com.ixbera.dorbuques.ui.dashboard.certificados.EditarCertificadoActivity
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class CertificadosTest {

    /**
     * The editor shows dates as dd/MM/yyyy while the server stores ISO dates, so this formatter
     * turns seed values into what the form should show and builds dates to type in.
     */
    private val dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    /**
     * Looks a certificate up by its ID field, not by its position; first throws if no row has that
     * ID.
     */
    private fun cert(id: Int) = TestApi.server.table("certificados").map { it.asJsonObject }.first { it["ID"].asInt == id }

    @Before
    fun setUp() = TestApi.login()

    private fun RecyclerView.fila(i: Int): ItemCertificadoTarjetaBinding {
        // The height of 20000 pixels lets every card lay out and get a view holder; the item
        // binding then gives typed access to the card's views.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return ItemCertificadoTarjetaBinding.bind(findViewHolderForAdapterPosition(i)!!.itemView)
    }

    /**
     * Expected status from an ISO expiry date: before today is CADUCADO, more than 30 days ahead
     * is VIGENTE, and anything from today to 30 days ahead is PROXIMO. For example, today plus 30
     * days is not after the limit and gives PROXIMO, while today plus 31 days gives VIGENTE.
     */
    private fun estado(iso: String): String {
        val f = LocalDate.parse(iso)
        return if (f.isBefore(LocalDate.now())) "CADUCADO" else if (f.isAfter(LocalDate.now().plusDays(30))) "VIGENTE" else "PROXIMO"
    }

    private fun lista(): Pair<CertificadosActivity, ActivityCertificadosBinding> {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestApi.binding(dashboard, ActivityDashboardBinding::bind).btnCertificados.performClick()
        val lista = Robolectric.buildActivity(CertificadosActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        val b = TestApi.binding(lista, ActivityCertificadosBinding::bind)
        // The row count and the stats line both arrive asynchronously, so the wait needs the count
        // to match the server table and the stats line to be filled.
        TestApi.waitUntil("certificates") { b.recyclerView.adapter!!.itemCount == TestApi.server.table("certificados").size() && b.tvStats.text.isNotEmpty() }
        return lista to b
    }

    /**
     * Holds what a test needs to send results back up the chain; pedido is the intent the list
     * used to start the detail.
     */
    private class Abierto(val lista: CertificadosActivity, val b: ActivityCertificadosBinding, val pedido: Intent,
                          val detalle: CertificadoDetalleActivity, val db: ActivityCertificadoDetalleBinding)

    /** Opens the row of certificate [id] from the list. */
    private fun detalle(id: Int): Abierto {
        val (lista, b) = lista()
        /**
         * Picks the row by the certificate's index in the server table, which relies on the list
         * keeping the table's order, as the first test checks row by row.
         */
        b.recyclerView.fila(TestApi.server.table("certificados").indexOfFirst { it.asJsonObject["ID"].asInt == id }).root.performClick()
        val pedido = shadowOf(lista).nextStartedActivityForResult.intent
        assertEquals(CertificadoDetalleActivity::class.java.name, pedido.component?.className)
        val detalle = Robolectric.buildActivity(CertificadoDetalleActivity::class.java, pedido).setup().get()
        val db = TestApi.binding(detalle, ActivityCertificadoDetalleBinding::bind)
        /**
         * The detail loads asynchronously; a filled name with the progress bar hidden means the
         * record is on screen.
         */
        TestApi.waitUntil("detail") { db.tvNombre.text.isNotEmpty() && db.progressBar.visibility == View.GONE }
        return Abierto(lista, b, pedido, detalle, db)
    }

    private fun editor(a: Abierto): Pair<Intent, EditarCertificadoActivity> {
        // The detail starts the editor for result, and that intent is returned so the editor's
        // result can be delivered back to the detail later.
        a.db.btnEditar.performClick()
        val pedido = shadowOf(a.detalle).nextStartedActivityForResult.intent
        assertEquals(EditarCertificadoActivity::class.java.name, pedido.component?.className)
        return pedido to Robolectric.buildActivity(EditarCertificadoActivity::class.java, pedido).setup().get()
    }

    @Test
    fun listShowsEachCertificateWithItsComputedStateAndTheCountsAgree() {
        val (_, b) = lista()
        val seed = TestApi.server.table("certificados").map { it.asJsonObject }
        seed.forEachIndexed { i, c ->
            val fila = b.recyclerView.fila(i)
            assertEquals(c["NOMBRE"].asString, fila.tvNombre.text.toString())
            // Each card's state label must agree with estado for its expiry date.
            assertEquals(estado(c["FECHA_CADUCIDAD"].asString), fila.tvEstado.text.toString())
            assertEquals("📅 Exp: ${c["FECHA_EXPEDICION"].asString} · ⏳ Cad: ${c["FECHA_CADUCIDAD"].asString}", fila.tvFechas.text.toString())
            // The PDF icon is shown only when PDF_URL is not JSON null.
            assertEquals(if (c["PDF_URL"].isJsonNull) View.GONE else View.VISIBLE, fila.ivPdf.visibility)
        }
        // One of each state in the seed.
        assertEquals("✅ Vigentes: 2 · 🟡 Próximos: 1 · 🔴 Caducados: 1", b.tvStats.text.toString())
    }

    @Test
    fun rowOpensTheDetail() {
        val a = detalle(2)
        val c = cert(2)
        assertEquals("ID: 2", a.db.tvId.text.toString())
        assertEquals("Certificado de Seguridad del Equipo", a.db.tvNombre.text.toString())
        assertEquals("📅 Expedición: ${c["FECHA_EXPEDICION"].asString}", a.db.tvFechaExpedicion.text.toString())
        assertEquals("⏳ Caducidad: ${c["FECHA_CADUCIDAD"].asString}", a.db.tvFechaCaducidad.text.toString())
        // Certificate 2 expires within the next 30 days, hence PROXIMO.
        assertEquals("PROXIMO", a.db.tvEstado.text.toString())
        assertEquals(View.VISIBLE, a.db.btnVerPdf.visibility)
    }

    @Test
    fun expiryMovedIntoThePastComesBackCaducadoInDetailAndListWithCountsChanged() {
        val a = detalle(1)
        val (pedido, editor) = editor(a)
        val eb = TestApi.binding(editor, ActivityEditarCertificadoBinding::bind)
        val c = cert(1)
        assertEquals("Certificado de Navegabilidad", eb.etNombre.text.toString())
        // The stored ISO dates appear reformatted as dd/MM/yyyy, and the PDF label reflects the
        // file certificate 1 already has.
        assertEquals(LocalDate.parse(c["FECHA_EXPEDICION"].asString).format(dmy), eb.etFechaExpedicion.text.toString())
        assertEquals(LocalDate.parse(c["FECHA_CADUCIDAD"].asString).format(dmy), eb.etFechaCaducidad.text.toString())
        assertFalse(eb.cbProblemas.isChecked)
        assertEquals(View.VISIBLE, eb.tvPdfActual.visibility)
        assertEquals("PDF adjunto", eb.tvPdfActual.text.toString())

        // Yesterday always comes before today, so after the save certificate 1 must turn CADUCADO;
        // the server stores the typed date in ISO form.
        val ayer = LocalDate.now().minusDays(1)
        eb.etFechaCaducidad.setText(ayer.format(dmy))
        eb.btnGuardar.performClick()
        TestApi.waitUntil("saved") { editor.isFinishing }
        assertEquals("Certificado actualizado", ShadowToast.getTextOfLatestToast())
        assertEquals(ayer.toString(), cert(1)["FECHA_CADUCIDAD"].asString)

        // The editor's own result intent goes to the detail. The detail reloads and then sets
        // RESULT_OK itself, which is what tells the list to reload.
        shadowOf(a.detalle).receiveResult(pedido, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        TestApi.waitUntil("detail reloaded") { a.db.tvEstado.text.toString() == "CADUCADO" }
        assertEquals("⏳ Caducidad: $ayer", a.db.tvFechaCaducidad.text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(a.detalle).resultCode)

        shadowOf(a.lista).receiveResult(a.pedido, Activity.RESULT_OK, null)
        // Certificate 1 is row 0; its move from Vigentes to Caducados changes the counts from 2,
        // 1, 1 to 1, 1, 2.
        TestApi.waitUntil("list reloaded") { a.b.recyclerView.fila(0).tvEstado.text.toString() == "CADUCADO" }
        assertEquals("✅ Vigentes: 1 · 🟡 Próximos: 1 · 🔴 Caducados: 2", a.b.tvStats.text.toString())
    }

    @Test
    fun pdfButtonOfCertificateWithFileOpensTheViewer() {
        val a = detalle(1)
        assertEquals(View.VISIBLE, a.db.btnVerPdf.visibility)
        a.db.btnVerPdf.performClick()
        // The viewer is started as a plain activity, with the stored URL passed as the pdf_url
        // extra.
        val intent = shadowOf(a.detalle).nextStartedActivity
        assertEquals(VisorPDFActivity::class.java.name, intent.component?.className)
        assertEquals(cert(1)["PDF_URL"].asString, intent.getStringExtra("pdf_url"))
        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java, intent).setup().get()
        val vb = TestApi.binding(visor, ActivityVisorPdfBinding::bind)
        // The viewer renders asynchronously; the page label shows that it opened the file and
        // counted its pages.
        TestApi.waitUntil("first page") { vb.tvPagina.text.toString() == "Página 1 de 3" }

        // A certificate without a file has no PDF button.
        assertEquals(View.GONE, detalle(3).db.btnVerPdf.visibility)
    }

    @Test
    fun idZeroClosesTheDetailWithItsToast() {
        // An intent carrying ID 0 makes the detail finish during setup and show an error Toast.
        val intent = Intent(RuntimeEnvironment.getApplication(), CertificadoDetalleActivity::class.java).putExtra("id", 0)
        val detalle = Robolectric.buildActivity(CertificadoDetalleActivity::class.java, intent).setup().get()
        assertTrue(detalle.isFinishing)
        assertEquals("Error: ID no válido", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editorKeepsAFailedSaveAndUploadsAPickedPdf() {
        val a = detalle(3)
        val (_, editor) = editor(a)
        val eb = TestApi.binding(editor, ActivityEditarCertificadoBinding::bind)
        // Certificate 3 is seeded with problems flagged and no file attached.
        assertTrue(eb.cbProblemas.isChecked)
        assertEquals("Sin PDF adjunto", eb.tvPdfActual.text.toString())

        // A date the API rejects: error Toast, the editor stays and nothing is stored.
        val antes = cert(3)["FECHA_CADUCIDAD"].asString
        eb.etFechaCaducidad.setText("31/02/2030")
        eb.btnGuardar.performClick()
        TestApi.waitUntil("save error") { ShadowToast.getTextOfLatestToast() == "Error al guardar" }
        assertFalse(editor.isFinishing)
        assertEquals(antes, cert(3)["FECHA_CADUCIDAD"].asString)

        // Upload: the picker's file goes to subirpdf as this certificate's PDF.
        eb.btnSubirPdf.performClick()
        // The upload button opens the system picker for PDF files through ACTION_GET_CONTENT,
        // started for result.
        val picker = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("application/pdf", picker.type)
        val uri = Uri.parse("content://docs/francobordo.pdf")
        val pdf = "%PDF-1.4\n% francobordo\n".toByteArray()
        // The shadow content resolver serves these bytes when the editor opens the URI, and
        // receiveResult then delivers that URI as the picker would.
        shadowOf(editor.contentResolver).registerInputStream(uri, ByteArrayInputStream(pdf))
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        // The upload alone writes PDF_URL for certificate 3 without pressing save, and the stored
        // file name begins with certificado_3_.
        TestApi.waitUntil("uploaded") { ShadowToast.getTextOfLatestToast() == "PDF subido correctamente" }
        assertEquals("PDF adjunto", eb.tvPdfActual.text.toString())
        val url = cert(3)["PDF_URL"].asString
        assertTrue(url, url.contains("/serverstorage/certificado_3_"))
    }
}
