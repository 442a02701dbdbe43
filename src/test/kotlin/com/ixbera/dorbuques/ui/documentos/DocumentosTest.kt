/*
 * Robolectric tests for the documents list and the PDF viewer, each reaching its screen the way a
 * user would: a dashboard is built, a button is clicked, and the intent its shadow recorded is
 * used to build the next activity. The helpers chain in that order: desdeDashboard gives the
 * intent, documentos waits for a given row count and lays the list out, visor waits for the first
 * page label, and visorCertificado joins them for the first row. Expected titles, dates and URLs
 * are read from TestApi.server tables, so the assertions follow the same seeded data the screens
 * load.
 */
package com.ixbera.dorbuques.ui.documentos

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityDocumentosBinding
import com.ixbera.dorbuques.databinding.ActivityVisorPdfBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.dashboard.DossierActivity
import com.ixbera.dorbuques.ui.dashboard.documentos.DocumentosActivity
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import com.ixbera.dorbuques.utils.SessionManager
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DocumentosTest {

    /**
     * Every test starts logged in as "patron"; the expired-session test overwrites the saved token
     * afterwards.
     */
    @Before
    fun setUp() = TestApi.login("patron")

    /**
     * Only records the start: nextStartedActivity returns the intent the dashboard asked for
     * without running that activity, so callers check its target and build it themselves.
     */
    private fun desdeDashboard(boton: (ActivityDashboardBinding) -> Button): Intent {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        boton(TestApi.binding(dashboard, ActivityDashboardBinding::bind)).performClick()
        return shadowOf(dashboard).nextStartedActivity
    }

    /** The documents screen opened from the dashboard, its rows loaded. */
    private fun documentos(filas: Int): Pair<DocumentosActivity, RecyclerView> {
        val intent = desdeDashboard { it.btnDocumentos }
        assertEquals(DocumentosActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(DocumentosActivity::class.java, intent).setup().get()
        val rv = TestApi.binding(activity, ActivityDocumentosBinding::bind).recyclerView
        // Each caller passes the count it expects: 7 seeded documents, 8 once a dossier exists, 0
        // when the token is refused.
        TestApi.waitUntil("documents") { rv.adapter!!.itemCount == filas }
        val exacto = { n: Int -> View.MeasureSpec.makeMeasureSpec(n, View.MeasureSpec.EXACTLY) }
        // A RecyclerView only creates view holders for rows it lays out, so the list is measured
        // and placed at a fixed 1080 by 6000 size, tall enough for every row these tests read,
        // before any findViewHolderForAdapterPosition call.
        rv.measure(exacto(1080), exacto(6000)); rv.layout(0, 0, 1080, 6000)
        return activity to rv
    }

    private fun fila(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
    private fun texto(fila: View, id: Int) = fila.findViewById<TextView>(id).text.toString()
    /**
     * Robolectric's drawable shadow keeps the resource ID the drawable was loaded from, so icons
     * are compared by resource rather than by pixels.
     */
    private fun icono(fila: View) = shadowOf(fila.findViewById<ImageView>(R.id.ivIcono).drawable).createdFromResId

    /** The viewer started by [intent], its first page shown. */
    private fun visor(intent: Intent, paginas: Int): Pair<VisorPDFActivity, ActivityVisorPdfBinding> {
        assertEquals(VisorPDFActivity::class.java.name, intent.component?.className)
        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java, intent).setup().get()
        val v = TestApi.binding(visor, ActivityVisorPdfBinding::bind)
        // The label reaching "Página 1 de N" shows the file was fetched and its page count read; N
        // is the count the caller expects.
        TestApi.waitUntil("first page") { v.tvPagina.text.toString() == "Página 1 de $paginas" }
        return visor to v
    }

    /** The viewer opened from the documents list on the certificate of 3 pages. */
    private fun visorCertificado(): Pair<VisorPDFActivity, ActivityVisorPdfBinding> {
        // The certificate is row 0 and its file has 3 pages.
        val (activity, rv) = documentos(7)
        fila(rv, 0).performClick()
        return visor(shadowOf(activity).nextStartedActivity, 3)
    }

    @Test
    fun listShowsStoredPdfsWithTheIconOfTheirKind() {
        val (_, rv) = documentos(7)
        val esperados = listOf(
            "Certificado de Navegabilidad" to R.drawable.ic_certificado,
            "Certificado de Seguridad del Equipo" to R.drawable.ic_certificado,
            "Despacho por tiempo" to R.drawable.ic_despacho,
            "Despacho por tiempo anterior" to R.drawable.ic_despacho,
            "Rol de campaña" to R.drawable.ic_rol,
            "Enrole de David Martínez Romero" to R.drawable.ic_rol,
            "ALT-2025-0012" to R.drawable.ic_alternancia)
        // The expected list is in display order, so index i checks both the title and the icon of
        // row i; the two certificates share one icon, as do the two dispatches and the two roll
        // entries.
        esperados.forEachIndexed { i, (titulo, icono) ->
            assertEquals(titulo, texto(fila(rv, i), R.id.tvTitulo))
            assertEquals(icono, icono(fila(rv, i)))
        }
        val certificado = TestApi.server.table("certificados")[0].asJsonObject
        // The date is shown exactly as stored in FECHA_EXPEDICION, with no reformatting.
        assertEquals(certificado["FECHA_EXPEDICION"].asString, texto(fila(rv, 0), R.id.tvFecha))
    }

    @Test
    fun rowOpensViewerWithTokenAndPagesMoveWithinTheFile() {
        val (activity, rv) = documentos(7)
        fila(rv, 0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The row hands the viewer the stored PDF_URL and asks it to authenticate the download.
        assertEquals(TestApi.server.table("certificados")[0].asJsonObject["PDF_URL"].asString, intent.getStringExtra("pdf_url"))
        assertTrue(intent.getBooleanExtra("requires_auth", false))
        val (_, v) = visor(intent, 3)
        val paginas = mutableListOf<String>()
        // On a 3-page file three forward clicks go 1, 2, 3 and then stay on 3, and three back
        // clicks go 2, 1 and stay on 1, so the recorded numbers show paging stops at both ends.
        for (boton in listOf(v.btnSiguiente, v.btnSiguiente, v.btnSiguiente, v.btnAnterior, v.btnAnterior, v.btnAnterior)) {
            boton.performClick()
            paginas += v.tvPagina.text.toString().removePrefix("Página ").removeSuffix(" de 3")
        }
        assertEquals(listOf("2", "3", "3", "2", "1", "1"), paginas)
    }

    @Test
    fun shareOffersAChooserWithTheFilesProviderUri() {
        val (visor, v) = visorCertificado()
        // Sharing wraps an ACTION_SEND in a chooser and hands the PDF over as a content URI from
        // the app's FileProvider rather than as its download URL.
        v.btnCompartir.performClick()
        val chooser = shadowOf(visor).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        assertEquals("application/pdf", envio.type)
        val uri = envio.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.ixbera.dorbuques.fileprovider", uri.authority)
        assertTrue(uri.lastPathSegment!!.endsWith(".pdf"))
    }

    @Test
    fun saveOpensTheDocumentPicker() {
        val (visor, v) = visorCertificado()
        // Saving goes through the system document picker, started for a result, with a suggested
        // file name.
        v.btnDescargar.performClick()
        val picker = shadowOf(visor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals("application/pdf", picker.type)
        assertEquals("certificado_1.pdf", picker.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun dossierButtonGeneratesTheDossierOpensItAndListsIt() {
        val intent = desdeDashboard { it.btnDossier }
        assertEquals(DossierActivity::class.java.name, intent.component?.className)
        val dossier = Robolectric.buildActivity(DossierActivity::class.java, intent).setup().get()
        // The dossier screen generates the file, starts the viewer and finishes itself, so its
        // finishing marks that the generation is done.
        TestApi.waitUntil("dossier generated") { dossier.isFinishing }
        // single() also checks that exactly one dossier record was stored.
        val guardado = TestApi.server.table("dossieres").single().asJsonObject
        val alVisor = shadowOf(dossier).nextStartedActivity
        assertEquals(guardado["PDF_URL"].asString, alVisor.getStringExtra("pdf_url"))
        visor(alVisor, 1)

        // The new dossier comes after the 7 seeded documents, so the list now has 8 rows and the
        // dossier is row 7.
        val (_, rv) = documentos(8)
        assertEquals("Dossier del buque NOVO ANXO", texto(fila(rv, 7), R.id.tvTitulo))
        assertEquals(R.drawable.ic_dossier, icono(fila(rv, 7)))
    }

    @Test
    fun viewerWithoutUrlClosesWithItsToast() {
        // An intent without a pdf_url makes the viewer finish during setup, with a toast.
        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java, Intent()).setup().get()
        assertTrue(visor.isFinishing)
        assertEquals("URL no válida", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun standInRefusesAFileWithoutAValidToken() {
        val url = TestApi.server.table("certificados")[0].asJsonObject["PDF_URL"].asString
        // Reading responseCode sends the request; the Authorization header is only added when a
        // token is given, and each connection is closed once its code is read.
        fun estado(token: String?) = (URL(url).openConnection() as HttpURLConnection).run {
            if (token != null) setRequestProperty("Authorization", "Bearer $token")
            responseCode.also { disconnect() }
        }
        // No header and an unknown token both get 401; only the token saved at login gets 200.
        assertEquals(401, estado(null))
        assertEquals(401, estado("inventado"))
        assertEquals(200, estado(SessionManager.getToken()))
    }

    @Test
    fun expiredSessionShowsErrorsInListAndViewer() {
        // The expired token is saved before the list opens, so its load fails and the list stays
        // at 0 rows.
        SessionManager.saveToken("caducado")
        val (activity, _) = documentos(0)
        TestApi.waitUntil("list error") { ShadowToast.showedToast("Error al cargar documentos") }

        val url = TestApi.server.table("certificados")[0].asJsonObject["PDF_URL"].asString
        // The viewer is built directly with the extras a row would pass; the refused download
        // closes it and the toast carries the HTTP status.
        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java,
            Intent(activity, VisorPDFActivity::class.java).putExtra("pdf_url", url).putExtra("requires_auth", true)).setup().get()
        TestApi.waitUntil("viewer closed") { visor.isFinishing }
        assertEquals("Error 401", ShadowToast.getTextOfLatestToast())
    }
}
