/*
 * Robolectric tests for the requests list and its editor, all logged in as "patron". lista opens
 * the list from the dashboard and waits until it shows as many rows as the server's solicitudes
 * table holds. editor takes the editor the list started for result 1005 and waits for its three
 * catalogue spinners. guardar saves and requires the editor to finish with RESULT_OK. The table
 * helpers read the server's current records on each call, so assertions check what was stored as
 * well as what is shown; the 4 seeded requests have IDs 1 to 4 and the next stored one gets 5.
 */
package com.ixbera.dorbuques.ui.solicitudes

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityNuevaSolicitudBinding
import com.ixbera.dorbuques.databinding.ActivitySolicitudesBinding
import com.ixbera.dorbuques.databinding.ActivityVisorPdfBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import com.ixbera.dorbuques.ui.dashboard.solicitudes.NuevaSolicitudActivity
import com.ixbera.dorbuques.ui.dashboard.solicitudes.SolicitudesActivity
import com.ixbera.dorbuques.utils.SessionManager
import java.io.File
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SolicitudesTest {

    @Before
    fun setUp() = TestApi.login("patron")

    /**
     * Read afresh on each call, so later calls see records added, changed or removed since.
     */
    private fun solicitudes() = TestApi.server.table("solicitudes").map { it.asJsonObject }
    /**
     * Returns the table's own record, so tests can change stored data through it, as the refusal
     * test does; single() fails when the ID is missing or repeated.
     */
    private fun solicitud(id: Int) = solicitudes().single { it["ID"].asInt == id }
    /**
     * Values come back as strings, so a number stored as 1 compares as "1".
     */
    private fun campos(id: Int, vararg k: String) = k.map { solicitud(id)[it].asString }

    /** The requests screen opened from the dashboard, its rows loaded. */
    private fun lista(): Pair<SolicitudesActivity, ActivitySolicitudesBinding> {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestApi.binding(dashboard, ActivityDashboardBinding::bind).btnSolicitudes.performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        val activity = Robolectric.buildActivity(SolicitudesActivity::class.java, intent).setup().get()
        val binding = TestApi.binding(activity, ActivitySolicitudesBinding::bind)
        // The target follows the table, so rows added before the list opens are waited for as
        // well.
        TestApi.waitUntil("requests") { binding.recyclerView.adapter!!.itemCount == solicitudes().size }
        return activity to binding
    }

    private fun fila(rv: RecyclerView, i: Int): View {
        val exacto = { n: Int -> View.MeasureSpec.makeMeasureSpec(n, View.MeasureSpec.EXACTLY) }
        // Layout is redone on each call, because after a reload the new rows have no view holders
        // until the RecyclerView is laid out again.
        rv.measure(exacto(1080), exacto(6000)); rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun texto(fila: View, id: Int) = fila.findViewById<TextView>(id).text.toString()
    private fun visible(fila: View, id: Int) = fila.findViewById<View>(id).visibility

    /** The editor started for result 1005 by [lista], its catalogues loaded. */
    private fun editor(lista: Activity): Pair<NuevaSolicitudActivity, ActivityNuevaSolicitudBinding> {
        val started = shadowOf(lista).nextStartedActivityForResult
        // Both the new-request button and a row click must start the editor with this request
        // code.
        assertEquals(1005, started.requestCode)
        val activity = Robolectric.buildActivity(NuevaSolicitudActivity::class.java, started.intent).setup().get()
        val b = TestApi.binding(activity, ActivityNuevaSolicitudBinding::bind)
        TestApi.waitUntil("catalogues") {
            listOf(b.spinnerNacionalidad, b.spinnerPuerto, b.spinnerTitulo).all { (it.adapter?.count ?: 0) > 0 }
        }
        return activity to b
    }

    /**
     * Picks by displayed name; first() throws when the name is absent.
     */
    private fun elegir(spinner: android.widget.Spinner, nombre: String) =
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == nombre })

    private fun guardar(editor: NuevaSolicitudActivity, b: ActivityNuevaSolicitudBinding) {
        b.btnGuardar.performClick()
        TestApi.waitUntil("saved") { editor.isFinishing }
        // Tests that expect a refusal instead check that the editor stays open, so this helper
        // only serves saves meant to succeed.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }

    @Test
    fun listShowsSeededRequestsWithTypeStateColourDateAndDetail() {
        val (_, b) = lista()
        // One entry per seeded row in display order: type, state label, state colour and detail
        // text.
        val esperadas = listOf(
            listOf("Enrole", "RESOLTA", "#C8E6C9", "David Martínez Romero - Marinero"),
            listOf("Desenrole", "EN TRÁMITE", "#BBDEFB", "Carlos Fernández Gil - Marinero"),
            listOf("Despacho", "INICIADA", "#FFF9C4", "Renovación do despacho por tiempo"),
            listOf("Xenérico", "INICIADA", "#FFF9C4", "Copia compulsada do rol"))
        esperadas.forEachIndexed { i, (tipo, estado, color, detalle) ->
            val fila = fila(b.recyclerView, i)
            assertEquals(tipo, texto(fila, R.id.tvTipo))
            assertEquals(estado, texto(fila, R.id.tvEstado))
            // The colour is compared as the parsed int of the state label's ColorDrawable
            // background, so each state has its own colour.
            assertEquals(Color.parseColor(color), (fila.findViewById<View>(R.id.tvEstado).background as ColorDrawable).color)
            // The date shows exactly as stored in FECHA_SOL.
            assertEquals(solicitudes()[i]["FECHA_SOL"].asString, texto(fila, R.id.tvFecha))
            assertEquals(detalle, texto(fila, R.id.tvDetalle))
            // Only INICIADA rows can be deleted, and only the first row, the resolved one with a
            // response file, shows the response button.
            assertEquals(if (estado == "INICIADA") View.VISIBLE else View.GONE, visible(fila, R.id.btnEliminar))
            assertEquals(if (i == 0) View.VISIBLE else View.GONE, visible(fila, R.id.btnResposta))
        }
    }

    @Test
    fun newEnroleRequestIsStoredAsIniciadaAndListed() {
        val (activity, b) = lista()
        b.fabNueva.performClick()
        val (editor, e) = editor(activity)
        // A new record has no ID yet: the upload waits for the save.
        e.btnSubirPdf.performClick()
        assertEquals("Guarde la solicitud antes de subir el PDF", ShadowToast.getTextOfLatestToast())
        // The check passes whether nothing was started or something other than a file picker was.
        assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(editor).nextStartedActivityForResult?.intent?.action)
        e.etNombre.setText("Xoán Lago Pazos")
        e.etNif.setText("36111222Z")
        e.etCargo.setText("Marinero")
        // Typed day/month/year, stored year-month-day as FECHA_ENROLE below.
        e.etFechaEnrole.setText("15/03/2025")
        elegir(e.spinnerNacionalidad, "Portugal")
        elegir(e.spinnerPuerto, "Marín")
        elegir(e.spinnerTitulo, "Patrón Local de Pesca")
        guardar(editor, e)
        assertEquals("Solicitud enviada", ShadowToast.getTextOfLatestToast())

        // The new request is stored with ID 5 as type "E" in state "1", shown as INICIADA, dated
        // today, with the codes of the picked nationality, port and title and the enrole date
        // converted.
        assertEquals(listOf("E", "1", LocalDate.now().toString(), "Xoán Lago Pazos", "620", "22410", "1", "2025-03-15"),
            campos(5, "TIPO", "ESTADO", "FECHA_SOL", "NOMBRE", "NACIONALIDAD", "PUERTO", "TITULO_ID", "FECHA_ENROLE"))

        // The list is told RESULT_OK for an intent naming the same editor, which makes it reload
        // from the server and reach 5 rows; the new request is last.
        shadowOf(activity).receiveResult(Intent(activity, NuevaSolicitudActivity::class.java), Activity.RESULT_OK, null)
        TestApi.waitUntil("reloaded") { b.recyclerView.adapter!!.itemCount == 5 }
        val fila = fila(b.recyclerView, 4)
        assertEquals("INICIADA", texto(fila, R.id.tvEstado))
        assertEquals("Xoán Lago Pazos - Marinero", texto(fila, R.id.tvDetalle))
    }

    @Test
    fun desenroleOffersOnlyEnrolledCrewAndStoresTheChosenOne() {
        val (activity, b) = lista()
        b.fabNueva.performClick()
        val (editor, e) = editor(activity)
        // Position 1 switches the form to a Desenrole, which shows its own section and loads the
        // crew.
        e.spinnerTipo.setSelection(1)
        TestApi.waitUntil("crew") { (e.spinnerTripulanteDesenrole.adapter?.count ?: 0) > 0 }
        assertEquals(View.VISIBLE, e.layoutDesenrole.visibility)
        val enrolados = TestApi.server.table("tripulantes").map { it.asJsonObject }.filter { it["LISTA"].asInt == 1 }
        val ofrecidos = (0 until e.spinnerTripulanteDesenrole.adapter.count).map { e.spinnerTripulanteDesenrole.adapter.getItem(it) }
        // Only crew with LISTA 1 are offered, in table order; the member already taken off by the
        // seeded Desenrole is not among them.
        assertEquals(enrolados.map { it["NOMBRE"].asString }, ofrecidos)
        assertFalse("Carlos Fernández Gil" in ofrecidos)

        elegir(e.spinnerTripulanteDesenrole, "José Otero Lema")
        e.etFechaDesenrole.setText("01/06/2025")
        e.etMotivo.setText("Fin de marea")
        guardar(editor, e)

        // The chosen member's ID, name and post are stored with type "D", the post copied from the
        // crew record although the test typed none.
        assertEquals(listOf("D", "2", "José Otero Lema", "Mecánico", "2025-06-01"),
            campos(5, "TIPO", "TRIPULANTE_ID", "NOMBRE", "CARGO", "FECHA_DESENROLE"))
    }

    @Test
    fun iniciadaRowOpensEditorPrefilledAndTheEditIsStored() {
        // An INICIADA Enrole request whose nationality, port and title are not the defaults.
        TestApi.server.table("solicitudes").add(solicitud(1).deepCopy().apply {
            // ESTADO 1 makes the copy INICIADA, so its row opens the editor; clearing RESPOSTA_URL
            // keeps the response button off.
            addProperty("ID", 5); addProperty("ESTADO", 1); addProperty("NACIONALIDAD", "620")
            addProperty("PUERTO", 22410); addProperty("TITULO_ID", 2); add("RESPOSTA_URL", null)
        })
        // An INICIADA Desenrole of a crew member other than the first, and an Autodespacho.
        TestApi.server.table("solicitudes").add(solicitud(2).deepCopy().apply {
            // The copy gets ID 6 and names crew member 3, so its editor must select someone other
            // than the first entry.
            addProperty("ID", 6); addProperty("ESTADO", 1); addProperty("TRIPULANTE_ID", 3); addProperty("NOMBRE", "Antonio Vidal Souto")
        })
        // Request 3 is changed in place through the table's own record, before the list loads.
        solicitud(3).addProperty("SUBTIPO", "C")
        val (activity, b) = lista()
        // Rows follow the table order, so rows 4 and 5 are the copies with IDs 5 and 6, and row 2
        // is request 3.
        fila(b.recyclerView, 4).performClick()
        val (editor, e) = editor(activity)
        assertEquals(0, e.spinnerTipo.selectedItemPosition)
        assertEquals("David Martínez Romero", e.etNombre.text.toString())
        assertEquals("Portugal", e.spinnerNacionalidad.selectedItem)
        assertEquals("Marín", e.spinnerPuerto.selectedItem)
        // The spinners show the stored nationality, port and title, not the defaults.
        assertEquals("Patrón Costero Polivalente", e.spinnerTitulo.selectedItem)

        // A PDF picked while editing is uploaded to the request.
        val pdf = File(editor.cacheDir, "adxunto.pdf").apply { writeText("%PDF-1.4") }
        e.btnSubirPdf.performClick()
        // The picker's own intent is answered with a file URI to a small cache file starting with
        // a PDF header; the stored PDF_URL then points at a path naming request 5.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        TestApi.waitUntil("uploaded") { ShadowToast.getTextOfLatestToast() == "PDF subido correctamente" }
        assertTrue(solicitud(5)["PDF_URL"].asString.contains("/serverstorage/solicitud_5_"))

        e.etNombre.setText("David Martínez Rey")
        e.etCargo.setText("Contramaestre")
        guardar(editor, e)
        assertEquals("Solicitud actualizada", ShadowToast.getTextOfLatestToast())

        // The prefilled choices are saved back unchanged along with the edited name and post.
        assertEquals(listOf("David Martínez Rey", "Contramaestre", "620", "22410", "2"),
            campos(5, "NOMBRE", "CARGO", "NACIONALIDAD", "PUERTO", "TITULO_ID"))

        // Changing only the reason or the remarks keeps the crew member and the subtipo.
        fila(b.recyclerView, 5).performClick()
        val (desenrole, d) = editor(activity)
        TestApi.waitUntil("crew") { (d.spinnerTripulanteDesenrole.adapter?.count ?: 0) > 0 }
        // The editor looks for the loaded crew every 100 ms before it selects the request's member.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The crew spinner lands on member 3 and not on the first entry.
        assertEquals("Antonio Vidal Souto", d.spinnerTripulanteDesenrole.selectedItem)
        d.etMotivo.setText("Fin de contrato")
        guardar(desenrole, d)
        // TRIPULANTE_ID and NOMBRE keep their values while only MOTIVO changes.
        assertEquals(listOf("3", "Antonio Vidal Souto", "Fin de contrato"), campos(6, "TRIPULANTE_ID", "NOMBRE", "MOTIVO"))

        fila(b.recyclerView, 2).performClick()
        val (despacho, p) = editor(activity)
        // Subtipo "C" is shown as Autodespacho, and saving a remark keeps it as "C".
        assertEquals("Autodespacho", p.spinnerSubtipo.selectedItem)
        p.etObservaciones.setText("Renovación urxente")
        guardar(despacho, p)
        assertEquals(listOf("C", "Renovación urxente"), campos(3, "SUBTIPO", "OBSERVACIONES"))
    }

    @Test
    fun deleteAsksAndRemovesTheRequest() {
        val (_, b) = lista()
        // Row 3 is request 4, an INICIADA one, so it has a delete button.
        fila(b.recyclerView, 3).findViewById<View>(R.id.btnEliminar).performClick()
        val dialogo = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("¿Estás seguro de eliminar esta solicitud?", shadowOf(dialogo).message.toString())
        // Nothing is removed before the dialog is confirmed.
        assertEquals(4, solicitudes().size)
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApi.waitUntil("deleted") { b.recyclerView.adapter!!.itemCount == 3 }
        assertEquals("Solicitud eliminada", ShadowToast.getTextOfLatestToast())
        // Request 4 is gone and the list reloads to 3 rows.
        assertEquals(listOf(1, 2, 3), solicitudes().map { it["ID"].asInt })
    }

    @Test
    fun resolvedRequestsResponseButtonOpensItsPdfInTheViewer() {
        val (activity, b) = lista()
        // Only row 0 has a response file; the viewer gets its RESPOSTA_URL and shows a 2-page
        // file.
        fila(b.recyclerView, 0).findViewById<View>(R.id.btnResposta).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(solicitud(1)["RESPOSTA_URL"].asString, intent.getStringExtra("pdf_url"))
        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java, intent).setup().get()
        val v = TestApi.binding(visor, ActivityVisorPdfBinding::bind)
        TestApi.waitUntil("response shown") { v.tvPagina.text.toString() == "Página 1 de 2" }
    }

    @Test
    fun refusedSaveAndDeleteShowTheirErrorsAndKeepTheState() {
        val (activity, b) = lista()
        // Request 4 moved on after the list loaded: its deletion is refused.
        solicitud(4).addProperty("ESTADO", 2)
        fila(b.recyclerView, 3).findViewById<View>(R.id.btnEliminar).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApi.waitUntil("delete refused") { ShadowToast.getTextOfLatestToast() == "Error al eliminar" }
        // The refused delete leaves both the stored requests and the list at 4.
        assertEquals(4, solicitudes().size)
        assertEquals(4, b.recyclerView.adapter!!.itemCount)

        // The session expires while the form is open: the save fails, the form stays.
        b.fabNueva.performClick()
        val (editor, e) = editor(activity)
        e.etNombre.setText("Xoán Lago Pazos")
        // The token is replaced after the form has loaded its catalogues, so only the save meets
        // the refusal.
        SessionManager.saveToken("caducado")
        e.btnGuardar.performClick()
        TestApi.waitUntil("save refused") { ShadowToast.getTextOfLatestToast() == "Error al guardar" }
        assertFalse(editor.isFinishing)
        // The save button is enabled again after the failure and no request is stored.
        assertTrue(e.btnGuardar.isEnabled)
        assertEquals(4, solicitudes().size)
    }
}
