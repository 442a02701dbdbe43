/*
 * Robolectric tests cover the dispatch screen and its editor under two logins. As patron, the
 * screen shows the active dispatch card and a history that cannot be changed. As oficina, history
 * rows open the editor, rows can be deleted, and a button creates new dispatches. abrir logs in
 * and opens the screen through the dashboard, filas waits for and lays out the history, editor
 * builds the activity just started, and volver passes its result back so the list reloads. Stored
 * rows are read from TestApi.server's "despachos" table, where ID 1 is the active dispatch and IDs
 * 2 and 3 are the two history rows.
 */
package com.ixbera.dorbuques.ui.despachos

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityEditarDespachoBinding
import com.ixbera.dorbuques.databinding.ActivityVisorPdfBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.dashboard.despachos.DespachosActivity
import com.ixbera.dorbuques.ui.dashboard.despachos.EditarDespachoActivity
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DespachosTest {

    /**
     * Read when the test instance is built; JUnit builds a new instance for each test, so expected
     * dates follow the day the test runs.
     */
    private val hoy = LocalDate.now()

    /** Logs in, then taps the dashboard's dispatches button and opens the screen it starts. */
    private fun abrir(usuario: String): DespachosActivity {
        // The password is built from the user name, e.g. oficina logs in with oficina123.
        TestApi.login(usuario, "${usuario}123")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestApi.binding(dashboard, ActivityDashboardBinding::bind).btnDespacho.performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(DespachosActivity::class.java.name, intent.component?.className)
        // Returns only after the history holds its two seeded rows, so every test starts from a
        // loaded screen.
        return Robolectric.buildActivity(DespachosActivity::class.java, intent).setup().get().also { filas(it, 2) }
    }

    /** The history rows, laid out, once loaded with [n] of them. */
    private fun filas(a: DespachosActivity, n: Int): List<View> {
        val rv = a.binding.recyclerViewHistorico
        // Both conditions must hold, so that the rows read come from a finished load and not from
        // an empty or partial adapter.
        TestApi.waitUntil("$n rows") { rv.adapter?.itemCount == n && a.binding.progressBar.visibility == View.GONE }
        // The width is exact but the height is unspecified, so the RecyclerView measures to fit
        // all its rows, and the layout at that height gives each position a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 480, rv.measuredHeight)
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** The editor [origen] has just started, once its districts are in. */
    private fun editor(origen: Activity): Pair<EditarDespachoActivity, ActivityEditarDespachoBinding> {
        val intent = shadowOf(origen).nextStartedActivity
        assertEquals(EditarDespachoActivity::class.java.name, intent.component?.className)
        val editor = Robolectric.buildActivity(EditarDespachoActivity::class.java, intent).setup().get()
        val b = TestApi.binding(editor, ActivityEditarDespachoBinding::bind)
        // The district spinner must hold its four entries before selected items or positions can
        // be checked.
        TestApi.waitUntil("districts") { b.spinnerDistrito.adapter?.count == 4 }
        return editor to b
    }

    /** Once the editor finishes, hands its result back to the list as the system does. */
    private fun volver(lista: DespachosActivity, editor: EditarDespachoActivity) {
        TestApi.waitUntil("editor finished") { editor.isFinishing }
        // Hands the editor's own intent and result code to the list, which triggers the list's
        // reload.
        shadowOf(lista).receiveResult(editor.intent, shadowOf(editor).resultCode, null)
    }

    @Test
    fun onlineShowsActiveCardWithButtonsAndHistoryWithoutCreateOrDelete() {
        val a = abrir("patron")
        val b = a.binding
        assertEquals(View.VISIBLE, b.cardDespachoActivo.visibility)
        assertEquals(View.GONE, b.tvNoDespachoActivo.visibility)
        assertEquals("Despacho por tiempo", b.tvDespachoTitulo.text.toString())
        assertEquals("Fecha: ${hoy.minusDays(30)}", b.tvDespachoFecha.text.toString())
        assertEquals("Caduca: ${hoy.plusDays(335)}", b.tvDespachoFechaCaducidad.text.toString())
        assertEquals("Distrito: VG", b.tvDespachoDistrito.text.toString())
        assertEquals("Tripulantes: 4", b.tvDespachoTripulantes.text.toString())
        assertEquals("✅ ACTIVO", b.tvDespachoEstado.text.toString())
        assertEquals(View.VISIBLE, b.btnVerPdf.visibility)
        // The request-document button opens a URL named after dispatch 1, the active one.
        b.btnVerSolicitud.performClick()
        assertTrue(shadowOf(a).nextStartedActivity.getStringExtra("pdf_url")!!.endsWith("/despacho_1_solicitud.pdf"))
        // For patron the create button is hidden; further down, the history rows hide their delete
        // buttons and a row click starts nothing.
        assertEquals(View.GONE, b.fabNuevoDespacho.visibility)

        val filas = filas(a, 2)
        assertEquals(listOf("Despacho por tiempo anterior", "Despacho de salida"), filas.map { texto(it, R.id.tvTitulo) })
        assertEquals("📅 ${hoy.minusDays(395)} · ⏳ ${hoy.minusDays(31)}", texto(filas[0], R.id.tvFechas))
        assertEquals("❌ INACTIVO", texto(filas[0], R.id.tvEstado))
        assertTrue(filas.all { it.findViewById<View>(R.id.btnEliminar).visibility == View.GONE })
        filas[0].performClick()
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun offlineNewDispatchFromTheButtonAppearsInTheHistory() {
        val a = abrir("oficina")
        a.binding.fabNuevoDespacho.performClick()
        val (editor, b) = editor(a)
        // The action bar title tells a new record apart from an edit.
        assertEquals("Nuevo despacho", editor.supportActionBar?.title)
        // A new record has no ID yet: the upload waits for the save.
        b.btnSubirPdf.performClick()
        assertEquals("Guarde el despacho antes de subir el PDF", ShadowToast.getTextOfLatestToast())
        // This passes whether nothing was started or something other than the picker was.
        assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(editor).nextStartedActivityForResult?.intent?.action)
        b.etTitulo.setText("Despacho nuevo")
        b.etFecha.setText("01/02/2025")
        b.etFechaCaducidad.setText("01/02/2026")
        // District position 2 is shown as CA in the history row.
        b.spinnerDistrito.setSelection(2)
        b.etTripulantes.setText("6")
        // Saved inactive, the new record joins the history while the active card keeps Despacho
        // por tiempo.
        b.cbActivo.isChecked = false
        b.btnGuardar.performClick()
        volver(a, editor)
        assertEquals("Despacho creado", ShadowToast.getTextOfLatestToast())

        // The new record is the last row of the server table and holds the typed crew count.
        assertEquals(6, TestApi.server.table("despachos").last().asJsonObject["TRIPULANTES"].asInt)
        // The history grows from two rows to three.
        val fila = filas(a, 3).single { texto(it, R.id.tvTitulo) == "Despacho nuevo" }
        assertEquals("📅 2025-02-01 · ⏳ 2026-02-01", texto(fila, R.id.tvFechas))
        assertEquals("📍 CA", texto(fila, R.id.tvDistrito))
        assertEquals("Despacho por tiempo", a.binding.tvDespachoTitulo.text.toString())
    }

    @Test
    fun offlineRowOpensTheEditorWithItsValuesAndTheEditIsSaved() {
        val a = abrir("oficina")
        // History row 1 is the seeded record with ID 3, the third row of the server table.
        filas(a, 2)[1].performClick()
        val (editor, b) = editor(a)
        assertEquals("Editar despacho", editor.supportActionBar?.title)
        assertEquals("Despacho de salida", b.etTitulo.text.toString())
        val fecha = hoy.minusDays(500)
        // The form shows FECHA as dd/MM/yyyy, with day and month padded to two digits.
        assertEquals("%02d/%02d/%04d".format(fecha.dayOfMonth, fecha.monthValue, fecha.year), b.etFecha.text.toString())
        assertEquals("Marín", b.spinnerDistrito.selectedItem)
        assertEquals("3", b.etTripulantes.text.toString())
        assertFalse(b.cbActivo.isChecked)
        b.etTitulo.setText("Despacho de salida corregido")
        b.etFechaCaducidad.setText("15/03/2024")
        b.btnGuardar.performClick()
        volver(a, editor)
        assertEquals("Despacho actualizado", ShadowToast.getTextOfLatestToast())

        val guardado = TestApi.server.table("despachos")[2].asJsonObject
        // FECHA keeps its stored ISO value, the typed expiry is stored in ISO form, and the Marín
        // district is stored as MA.
        assertEquals(listOf(fecha.toString(), "2024-03-15", "MA"), listOf("FECHA", "FECHA_CADUCIDAD", "DISTRITO").map { guardado[it].asString })
        assertEquals("Despacho de salida corregido", texto(filas(a, 2)[1], R.id.tvTitulo))
    }

    @Test
    fun offlineDeleteAsksAndThenRemovesTheRow() {
        val a = abrir("oficina")
        // Deleting asks first; the positive button of the latest dialog confirms.
        filas(a, 2)[0].findViewById<View>(R.id.btnEliminar).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Despacho de salida", texto(filas(a, 1)[0], R.id.tvTitulo))
        assertEquals("Despacho eliminado", ShadowToast.getTextOfLatestToast())
        // The deleted history row 0 was ID 2, so IDs 1 and 3 remain.
        assertEquals(listOf(1, 3), TestApi.server.table("despachos").map { it.asJsonObject["ID"].asInt })
    }

    @Test
    fun pdfUploadedInTheEditorOpensInTheViewerFromItsRowButton() {
        val a = abrir("oficina")
        val fila = filas(a, 2)[1]
        // The row for ID 3 starts with no PDF button.
        assertEquals(View.GONE, fila.findViewById<View>(R.id.btnVerPdf).visibility)
        fila.performClick()
        val (editor, b) = editor(a)
        b.btnSubirPdf.performClick()
        TestApi.pickPdf(editor, 3)
        // Right after the pick the label still reads Sin PDF adjunto; the upload finishes
        // asynchronously, so the test then waits for the new label.
        assertEquals("Sin PDF adjunto", b.tvPdfActual.text.toString())
        TestApi.waitUntil("upload") { b.tvPdfActual.text.toString() == "PDF adjunto" }
        b.btnGuardar.performClick()
        volver(a, editor)

        // After the save and reload, the row's PDF button appears and opens the viewer with the
        // stored URL.
        filas(a, 2)[1].findViewById<View>(R.id.btnVerPdf).performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(VisorPDFActivity::class.java.name, intent.component?.className)
        assertEquals(TestApi.server.table("despachos")[2].asJsonObject["PDF_URL"].asString, intent.getStringExtra("pdf_url"))
        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java, intent).setup().get()
        val v = TestApi.binding(visor, ActivityVisorPdfBinding::bind)
        TestApi.waitUntil("first page") { v.tvPagina.text.toString() == "Página 1 de 3" }
    }

    @Test
    fun badDateIsRefusedAndABlankCrewRowOpensAndActivatesWithoutPdf() {
        val a = abrir("oficina")
        a.binding.fabNuevoDespacho.performClick()
        val (nuevo, b) = editor(a)
        b.etTitulo.setText("Despacho sin tripulantes")
        // 31/02/2025 is not a valid date, so the save is refused: the editor stays open and the
        // table still has three rows.
        b.etFecha.setText("31/02/2025")
        b.cbActivo.isChecked = false
        b.btnGuardar.performClick()
        TestApi.waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "Error al guardar" }
        assertFalse(nuevo.isFinishing)
        assertEquals(3, TestApi.server.table("despachos").size())
        // With the date corrected, the same editor saves; the crew count was never typed.
        b.etFecha.setText("28/02/2025")
        b.btnGuardar.performClick()
        volver(a, nuevo)

        // A row without a crew count opens, and saved as active it replaces the active dispatch.
        filas(a, 3).single { texto(it, R.id.tvTitulo) == "Despacho sin tripulantes" }.performClick()
        val (editor, e) = editor(a)
        // A record stored without a crew count opens with an empty field.
        assertEquals("", e.etTripulantes.text.toString())
        // Saving it as active makes it the card's dispatch, shown with Tripulantes: ? and no PDF
        // button.
        e.cbActivo.isChecked = true
        e.btnGuardar.performClick()
        volver(a, editor)

        // The history still has three rows: the newly active record left it and the former active
        // Despacho por tiempo joined it.
        val filas = filas(a, 3)
        assertEquals("Despacho sin tripulantes", a.binding.tvDespachoTitulo.text.toString())
        assertEquals("Tripulantes: ?", a.binding.tvDespachoTripulantes.text.toString())
        assertEquals(View.GONE, a.binding.btnVerPdf.visibility)
        assertEquals(View.GONE, a.binding.tvNoDespachoActivo.visibility)
        assertTrue(filas.any { texto(it, R.id.tvTitulo) == "Despacho por tiempo" })
    }
}
