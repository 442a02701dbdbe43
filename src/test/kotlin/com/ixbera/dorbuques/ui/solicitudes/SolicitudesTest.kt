package com.ixbera.dorbuques.ui.solicitudes

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    private fun solicitudes() = TestApi.server.table("solicitudes").map { it.asJsonObject }
    private fun solicitud(id: Int) = solicitudes().single { it["ID"].asInt == id }

    /** The requests screen as the dashboard's button opens it, its rows loaded. */
    private fun lista(): Pair<SolicitudesActivity, ActivitySolicitudesBinding> {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestApi.binding(dashboard, ActivityDashboardBinding::bind).btnSolicitudes.performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        val activity = Robolectric.buildActivity(SolicitudesActivity::class.java, intent).setup().get()
        val binding = TestApi.binding(activity, ActivitySolicitudesBinding::bind)
        TestApi.waitUntil("requests") { binding.recyclerView.adapter!!.itemCount == solicitudes().size }
        return activity to binding
    }

    private fun fila(rv: RecyclerView, i: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun texto(fila: View, id: Int) = fila.findViewById<TextView>(id).text.toString()

    /** The editor started for result 1005 by [lista], its catalogues loaded. */
    private fun editor(lista: Activity): Pair<NuevaSolicitudActivity, ActivityNuevaSolicitudBinding> {
        val started = shadowOf(lista).nextStartedActivityForResult
        assertEquals(1005, started.requestCode)
        val activity = Robolectric.buildActivity(NuevaSolicitudActivity::class.java, started.intent).setup().get()
        val b = TestApi.binding(activity, ActivityNuevaSolicitudBinding::bind)
        TestApi.waitUntil("catalogues") {
            listOf(b.spinnerNacionalidad, b.spinnerPuerto, b.spinnerTitulo).all { (it.adapter?.count ?: 0) > 0 }
        }
        return activity to b
    }

    private fun elegir(spinner: android.widget.Spinner, nombre: String) =
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == nombre })

    private fun guardar(editor: NuevaSolicitudActivity, b: ActivityNuevaSolicitudBinding) {
        b.btnGuardar.performClick()
        TestApi.waitUntil("saved") { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }

    @Test
    fun listShowsSeededRequestsWithTypeStateColourDateAndDetail() {
        val (_, b) = lista()
        val esperadas = listOf(
            listOf("Enrole", "RESOLTA", "#C8E6C9", "David Martínez Romero - Marinero"),
            listOf("Desenrole", "EN TRÁMITE", "#BBDEFB", "Carlos Fernández Gil - Marinero"),
            listOf("Despacho", "INICIADA", "#FFF9C4", "Renovación do despacho por tiempo"),
            listOf("Xenérico", "INICIADA", "#FFF9C4", "Copia compulsada do rol"))
        esperadas.forEachIndexed { i, (tipo, estado, color, detalle) ->
            val fila = fila(b.recyclerView, i)
            assertEquals(tipo, texto(fila, R.id.tvTipo))
            assertEquals(estado, texto(fila, R.id.tvEstado))
            assertEquals(Color.parseColor(color), (fila.findViewById<View>(R.id.tvEstado).background as ColorDrawable).color)
            assertEquals(solicitudes()[i]["FECHA_SOL"].asString, texto(fila, R.id.tvFecha))
            assertEquals(detalle, texto(fila, R.id.tvDetalle))
            // Only requests still INICIADA can be deleted; only the resolved one has a response.
            assertEquals(if (estado == "INICIADA") View.VISIBLE else View.GONE, fila.findViewById<View>(R.id.btnEliminar).visibility)
            assertEquals(if (i == 0) View.VISIBLE else View.GONE, fila.findViewById<View>(R.id.btnResposta).visibility)
        }
        assertEquals(View.VISIBLE, fila(b.recyclerView, 2).findViewById<View>(R.id.ivUrgente).visibility)
    }

    @Test
    fun newEnroleRequestIsStoredAsIniciadaAndListed() {
        val (activity, b) = lista()
        b.fabNueva.performClick()
        val (editor, e) = editor(activity)
        assertEquals(View.VISIBLE, e.layoutEnrole.visibility)
        e.etNombre.setText("Xoán Lago Pazos")
        e.etNif.setText("36111222Z")
        e.etCargo.setText("Marinero")
        e.etFechaEnrole.setText("15/03/2025")
        elegir(e.spinnerNacionalidad, "Portugal")
        elegir(e.spinnerPuerto, "Marín")
        elegir(e.spinnerTitulo, "Patrón Local de Pesca")
        guardar(editor, e)
        assertEquals("Solicitud enviada", ShadowToast.getTextOfLatestToast())

        val s = solicitud(5)
        assertEquals("E", s["TIPO"].asString)
        assertEquals(1, s["ESTADO"].asInt)
        assertEquals(LocalDate.now().toString(), s["FECHA_SOL"].asString)
        assertEquals("Xoán Lago Pazos", s["NOMBRE"].asString)
        assertEquals("36111222Z", s["NIF"].asString)
        assertEquals("620", s["NACIONALIDAD"].asString)
        assertEquals(22410, s["PUERTO"].asInt)
        assertEquals(1, s["TITULO_ID"].asInt)
        assertEquals("2025-03-15", s["FECHA_ENROLE"].asString)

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
        e.spinnerTipo.setSelection(1)
        TestApi.waitUntil("crew") { (e.spinnerTripulanteDesenrole.adapter?.count ?: 0) > 0 }
        assertEquals(View.VISIBLE, e.layoutDesenrole.visibility)
        assertEquals(View.GONE, e.layoutEnrole.visibility)
        val enrolados = TestApi.server.table("tripulantes").map { it.asJsonObject }.filter { it["LISTA"].asInt == 1 }
        val ofrecidos = (0 until e.spinnerTripulanteDesenrole.adapter.count).map { e.spinnerTripulanteDesenrole.adapter.getItem(it) }
        assertEquals(enrolados.map { it["NOMBRE"].asString }, ofrecidos)
        assertFalse(ofrecidos.contains("Carlos Fernández Gil"))

        elegir(e.spinnerTripulanteDesenrole, "José Otero Lema")
        e.etFechaDesenrole.setText("01/06/2025")
        e.etMotivo.setText("Fin de marea")
        guardar(editor, e)

        val s = solicitud(5)
        assertEquals("D", s["TIPO"].asString)
        assertEquals(2, s["TRIPULANTE_ID"].asInt)
        assertEquals("José Otero Lema", s["NOMBRE"].asString)
        assertEquals("Mecánico", s["CARGO"].asString)
        assertEquals("Fin de marea", s["MOTIVO"].asString)
        assertEquals("2025-06-01", s["FECHA_DESENROLE"].asString)
    }

    @Test
    fun iniciadaRowOpensEditorPrefilledAndTheEditIsStored() {
        // An Enrole request still INICIADA, with a nationality, port and title other than the defaults.
        TestApi.server.table("solicitudes").add(solicitud(1).deepCopy().apply {
            addProperty("ID", 5); addProperty("ESTADO", 1); addProperty("NACIONALIDAD", "620")
            addProperty("PUERTO", 22410); addProperty("TITULO_ID", 2); add("RESPOSTA_URL", null)
        })
        val (activity, b) = lista()
        fila(b.recyclerView, 4).performClick()
        val (editor, e) = editor(activity)
        assertEquals(0, e.spinnerTipo.selectedItemPosition)
        assertEquals("David Martínez Romero", e.etNombre.text.toString())
        assertEquals("36456789D", e.etNif.text.toString())
        assertEquals("Portugal", e.spinnerNacionalidad.selectedItem)
        assertEquals("Marín", e.spinnerPuerto.selectedItem)
        assertEquals("Patrón Costero Polivalente", e.spinnerTitulo.selectedItem)

        // A PDF attached to the request being edited is uploaded to it.
        val pdf = java.io.File(editor.cacheDir, "adxunto.pdf").apply { writeBytes("%PDF-1.4 adxunto".toByteArray()) }
        e.btnSubirPdf.performClick()
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(pdf)))
        TestApi.waitUntil("uploaded") { ShadowToast.getTextOfLatestToast() == "PDF subido correctamente" }
        assertEquals("PDF adjunto", e.tvPdfActual.text.toString())
        assertTrue(solicitud(5)["PDF_URL"].asString.contains("/serverstorage/solicitud_5_"))

        e.etNombre.setText("David Martínez Rey")
        e.etCargo.setText("Contramaestre")
        guardar(editor, e)
        assertEquals("Solicitud actualizada", ShadowToast.getTextOfLatestToast())

        val s = solicitud(5)
        assertEquals(5, solicitudes().size)
        assertEquals("David Martínez Rey", s["NOMBRE"].asString)
        assertEquals("Contramaestre", s["CARGO"].asString)
        assertEquals("620", s["NACIONALIDAD"].asString)
        assertEquals(22410, s["PUERTO"].asInt)
        assertEquals(2, s["TITULO_ID"].asInt)
        assertEquals(1, s["ESTADO"].asInt)
    }

    @Test
    fun deleteAsksAndRemovesTheRequest() {
        val (_, b) = lista()
        fila(b.recyclerView, 3).findViewById<View>(R.id.btnEliminar).performClick()
        val dialogo = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("¿Estás seguro de eliminar esta solicitud?", shadowOf(dialogo).message.toString())
        assertEquals(4, solicitudes().size)
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApi.waitUntil("deleted") { b.recyclerView.adapter!!.itemCount == 3 }
        assertEquals("Solicitud eliminada", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1, 2, 3), solicitudes().map { it["ID"].asInt })
    }

    @Test
    fun resolvedRequestsResponseButtonOpensItsPdfInTheViewer() {
        val (activity, b) = lista()
        fila(b.recyclerView, 0).findViewById<View>(R.id.btnResposta).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VisorPDFActivity::class.java.name, intent.component?.className)
        assertEquals(solicitud(1)["RESPOSTA_URL"].asString, intent.getStringExtra("pdf_url"))
        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java, intent).setup().get()
        val v = TestApi.binding(visor, ActivityVisorPdfBinding::bind)
        TestApi.waitUntil("response shown") { v.tvPagina.text.toString() == "Página 1 de 2" }
    }

    @Test
    fun refusedSaveAndDeleteShowTheirErrorsAndKeepTheState() {
        val (activity, b) = lista()
        // The office moved request 4 on after the list was loaded: deleting it is refused.
        solicitud(4).addProperty("ESTADO", 2)
        fila(b.recyclerView, 3).findViewById<View>(R.id.btnEliminar).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApi.waitUntil("delete refused") { ShadowToast.getTextOfLatestToast() == "Error al eliminar" }
        assertEquals(4, solicitudes().size)
        assertEquals(4, b.recyclerView.adapter!!.itemCount)

        // The session expires while the form is open: the save fails and the form stays.
        b.fabNueva.performClick()
        val (editor, e) = editor(activity)
        e.etNombre.setText("Xoán Lago Pazos")
        SessionManager.saveToken("caducado")
        e.btnGuardar.performClick()
        TestApi.waitUntil("save refused") { ShadowToast.getTextOfLatestToast() == "Error al guardar" }
        assertFalse(editor.isFinishing)
        assertTrue(e.btnGuardar.isEnabled)
        assertEquals(4, solicitudes().size)
    }
}
