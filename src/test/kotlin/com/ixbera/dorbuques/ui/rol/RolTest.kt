/*
 * Robolectric tests for the crew roll screen and its editor, run as two users: "patron" sees the
 * active roll card, the crew and a read-only history with no create button, while "oficina"
 * creates, edits, deletes and attaches PDFs. abrir logs in, opens the roll screen from the
 * dashboard and waits for its 2 history rows. editor builds the editor the list started and lets
 * its ports settle. volver hands the editor's result back to the list, which Robolectric does not
 * do for activities built separately. Stored values are checked in the server's roles table as
 * well as on screen.
 */
package com.ixbera.dorbuques.ui.rol

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityEditarRolBinding
import com.ixbera.dorbuques.databinding.ActivityVisorPdfBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import com.ixbera.dorbuques.ui.dashboard.rol.EditarRolActivity
import com.ixbera.dorbuques.ui.dashboard.rol.RolActivity
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RolTest {

    /**
     * Seeded dates are relative to today, so expected dates are computed from this value, for
     * instance 30 days back for the active roll.
     */
    private val hoy = LocalDate.now()

    /** Logs in, then taps the dashboard's roll button and opens the screen it starts. */
    private fun abrir(usuario: String): RolActivity {
        TestApi.login(usuario, "${usuario}123")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestApi.binding(dashboard, ActivityDashboardBinding::bind).btnRol.performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(RolActivity::class.java.name, intent.component?.className)
        // Waiting for the 2 seeded history rows means every test starts with the list loaded.
        return Robolectric.buildActivity(RolActivity::class.java, intent).setup().get().also { filas(it, 2) }
    }

    /** The rows of [rv] (the history unless said), laid out, once loaded with [n] of them. */
    private fun filas(a: RolActivity, n: Int, rv: RecyclerView = a.binding.recyclerViewHistorico): List<View> {
        // Requiring the progress bar to be gone as well keeps a reload still in progress from
        // passing with the old row count.
        TestApi.waitUntil("$n rows") { rv.adapter?.itemCount == n && a.binding.progressBar.visibility == View.GONE }
        // An exact width with an unspecified height lets the RecyclerView measure its full
        // content, and laying it out at that height binds all n rows so every view holder exists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 480, rv.measuredHeight)
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** The editor [origen] has just started, once its ports are in and preselected. */
    private fun editor(origen: Activity): Pair<EditarRolActivity, ActivityEditarRolBinding> {
        val intent = shadowOf(origen).nextStartedActivity
        assertEquals(EditarRolActivity::class.java.name, intent.component?.className)
        val editor = Robolectric.buildActivity(EditarRolActivity::class.java, intent).setup().get()
        val b = TestApi.binding(editor, ActivityEditarRolBinding::bind)
        // The port spinner holds 6 entries once loaded; the positions selected in the tests index
        // into this list.
        TestApi.waitUntil("ports") { b.spinnerPuertoS.adapter?.count == 6 }
        // The editor looks for the loaded ports every 100 ms before it selects the record's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return editor to b
    }

    /** Once the editor finishes, hands its result back to the list as the system does. */
    private fun volver(lista: RolActivity, editor: EditarRolActivity) {
        // receiveResult looks the request up by the intent the list started, so passing the
        // editor's own intent and result code reaches the list's result handler as a real return
        // would; the list then reloads, which later waits observe.
        TestApi.waitUntil("editor finished") { editor.isFinishing }
        shadowOf(lista).receiveResult(editor.intent, shadowOf(editor).resultCode, null)
    }

    @Test
    fun onlineShowsActiveCardCrewWithSkipperAndHistoryWithoutCreate() {
        val a = abrir("patron")
        val b = a.binding
        assertEquals(View.VISIBLE, b.cardRolActivo.visibility)
        assertEquals("Rol de campaña", b.tvRolTitulo.text.toString())
        assertEquals("Fecha: ${hoy.minusDays(30)}", b.tvRolFecha.text.toString())
        assertEquals("Activación", b.tvRolAccion.text.toString())
        assertEquals("Cuadro: 4 tripulantes", b.tvRolCuadro.text.toString())
        assertEquals("Cond: Pesca de bajura", b.tvRolCondiciones.text.toString())
        assertEquals("Radio: Zona A1", b.tvRolRadio.text.toString())
        // Both file buttons show for the seeded active roll, while a new roll without files hides
        // them, as the last test checks.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(b.btnVerPdf.visibility, b.btnVerSolicitud.visibility))
        assertEquals(View.GONE, b.fabNuevoRol.visibility)

        // The active roll's 4 crew members; only the first, the skipper, shows the skipper mark.
        val crew = filas(a, 4, b.recyclerViewTripulacion)
        assertEquals(listOf("Manuel Pereira Castro", "Patrón"), listOf(texto(crew[0], R.id.tvNombre), texto(crew[0], R.id.tvCargo)))
        assertEquals("Mecánico", texto(crew[1], R.id.tvCargo))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), crew.map { it.findViewById<View>(R.id.tvPatron).visibility })

        val filas = filas(a, 2)
        // The history holds the other 2 rolls, in this order, while the active one stays on the
        // card.
        assertEquals(listOf("Desenrole de Carlos Fernández Gil", "Enrole de David Martínez Romero"), filas.map { texto(it, R.id.tvTitulo) })
        assertEquals(listOf("Desenrole", "Enrole"), filas.map { texto(it, R.id.tvAccion) })
        // History dates are shown in ISO form after a calendar emoji.
        assertEquals("📅 ${hoy.minusDays(40)}", texto(filas[0], R.id.tvFecha))
        // This user gets no delete button on any row.
        assertTrue(filas.all { it.findViewById<View>(R.id.btnEliminar).visibility == View.GONE })
    }

    @Test
    fun offlineRollCreatedFromTheButtonAppears() {
        val a = abrir("oficina")
        a.binding.fabNuevoRol.performClick()
        val (editor, b) = editor(a)
        assertEquals("Nuevo Rol", editor.supportActionBar?.title)
        // A new record has no ID yet: the upload waits for the save.
        b.btnSubirPdf.performClick()
        assertEquals("Guarde el rol antes de subir el PDF", ShadowToast.getTextOfLatestToast())
        // nextStartedActivityForResult may be null, so the check passes when nothing was started
        // as well as when something other than a file picker was.
        assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(editor).nextStartedActivityForResult?.intent?.action)
        b.etTitulo.setText("Enrole de Xoán Rial")
        // The date is typed day/month/year and comes back year-month-day in the row checked below.
        b.etFecha.setText("10/03/2025")
        // Spinner positions 3 and 1 of the 6 loaded ports become the port codes stored in PUERTO_E
        // and PUERTO_S.
        b.spinnerPuertoE.setSelection(3)
        b.spinnerPuertoS.setSelection(1)
        b.etCuadro.setText("5 tripulantes")
        b.btnGuardar.performClick()
        volver(a, editor)
        assertEquals("Rol creado", ShadowToast.getTextOfLatestToast())

        // The created record is appended, so it is the table's last.
        val nuevo = TestApi.server.table("roles").last().asJsonObject
        assertEquals(listOf(22440, 22410), listOf(nuevo["PUERTO_E"].asInt, nuevo["PUERTO_S"].asInt))
        // The new row is found by title, since only the row count is known after the reload.
        val fila = filas(a, 3).single { texto(it, R.id.tvTitulo) == "Enrole de Xoán Rial" }
        assertEquals("📅 2025-03-10", texto(fila, R.id.tvFecha))
        assertEquals("Enrole", texto(fila, R.id.tvAccion))
        assertEquals("👥 5 tripulantes", texto(fila, R.id.tvCuadro))
    }

    @Test
    fun offlineRowOpensTheEditorWithItsValuesAndPortsAndTheEditIsSaved() {
        val a = abrir("oficina")
        // Row 1 is the second history entry, opened for editing with its stored values.
        filas(a, 2)[1].performClick()
        val (editor, b) = editor(a)
        assertEquals("Editar Rol", editor.supportActionBar?.title)
        assertEquals("Enrole de David Martínez Romero", b.etTitulo.text.toString())
        assertEquals(listOf("Enrole", "Vigo", "Cangas"), listOf(b.spinnerAccion, b.spinnerPuertoE, b.spinnerPuertoS).map { it.selectedItem })
        assertEquals("5 tripulantes", b.etCuadro.text.toString())
        assertEquals("Pesca de bajura", b.etCondicion.text.toString())
        assertEquals("Zona A1", b.etRadio.text.toString())
        b.etCuadro.setText("6 tripulantes")
        // Only the crew size and the exit port change; the date is left alone, so the stored FECHA
        // must still be 90 days back.
        b.spinnerPuertoS.setSelection(3)
        b.btnGuardar.performClick()
        volver(a, editor)
        assertEquals("Rol actualizado", ShadowToast.getTextOfLatestToast())

        val guardado = TestApi.server.table("roles")[1].asJsonObject
        assertEquals(listOf(22420, 22440), listOf(guardado["PUERTO_E"].asInt, guardado["PUERTO_S"].asInt))
        assertEquals(hoy.minusDays(90).toString(), guardado["FECHA"].asString)
        assertEquals("👥 6 tripulantes", texto(filas(a, 2)[1], R.id.tvCuadro))
    }

    @Test
    fun offlineDeleteAsksAndRemovesTheRow() {
        val a = abrir("oficina")
        // Row 0 is the record with ID 3: confirming the dialog leaves IDs 1 and 2 in the table and
        // one row in the history.
        filas(a, 2)[0].findViewById<View>(R.id.btnEliminar).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Enrole de David Martínez Romero", texto(filas(a, 1)[0], R.id.tvTitulo))
        assertEquals("Rol eliminado", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1, 2), TestApi.server.table("roles").map { it.asJsonObject["ID"].asInt })
    }

    @Test
    fun pdfUploadedFromTheEditorThenOpensFromThatRow() {
        val a = abrir("oficina")
        val fila = filas(a, 2)[0]
        // The chosen row has no file yet, so its view button is hidden.
        assertEquals(View.GONE, fila.findViewById<View>(R.id.btnVerPdf).visibility)
        fila.performClick()
        val (editor, b) = editor(a)
        // The upload goes ahead here because the record already has an ID, unlike a new roll's.
        b.btnSubirPdf.performClick()
        // The 3 passed here matches the page count the viewer reports at the end, once the file is
        // opened again from the row.
        TestApi.pickPdf(editor, 3)
        TestApi.waitUntil("upload") { b.tvPdfActual.visibility == View.VISIBLE }
        assertEquals("PDF adjunto", b.tvPdfActual.text.toString())
        assertEquals("PDF subido correctamente", ShadowToast.getTextOfLatestToast())
        // Saving after the upload keeps the file on the record, and the row then offers the
        // viewer.
        b.btnGuardar.performClick()
        volver(a, editor)

        filas(a, 2)[0].findViewById<View>(R.id.btnVerPdf).performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(VisorPDFActivity::class.java.name, intent.component?.className)
        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java, intent).setup().get()
        val v = TestApi.binding(visor, ActivityVisorPdfBinding::bind)
        TestApi.waitUntil("first page") { v.tvPagina.text.toString() == "Página 1 de 3" }
    }

    @Test
    fun badDateIsRefusedAndANewActiveRollReplacesTheActiveOne() {
        val a = abrir("oficina")
        a.binding.fabNuevoRol.performClick()
        val (editor, b) = editor(a)
        b.etTitulo.setText("Activación nova")
        // An impossible day 32 is refused: the toast appears, the editor stays open and the table
        // keeps its 3 records.
        b.etFecha.setText("32/01/2025")
        b.spinnerAccion.setSelection(0)
        // Position 0 is the activation action, and the active box makes this roll the one on the
        // card.
        b.cbActivo.isChecked = true
        b.btnGuardar.performClick()
        TestApi.waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "Error al guardar" }
        assertFalse(editor.isFinishing)
        assertEquals(3, TestApi.server.table("roles").size())
        b.etFecha.setText("01/02/2025")
        b.btnGuardar.performClick()
        volver(a, editor)

        // The history grows to 3 rows because the roll replaced on the card moves into it.
        val filas = filas(a, 3)
        assertEquals("Activación nova", a.binding.tvRolTitulo.text.toString())
        assertEquals("Activación", a.binding.tvRolAccion.text.toString())
        // Fields left blank show defaults on the card, and with no files attached both PDF buttons
        // are hidden.
        assertEquals("Cond: Sin condiciones", a.binding.tvRolCondiciones.text.toString())
        assertEquals(listOf(View.GONE, View.GONE), listOf(a.binding.btnVerPdf.visibility, a.binding.btnVerSolicitud.visibility))
        assertTrue(filas.any { texto(it, R.id.tvTitulo) == "Rol de campaña" })
        // The crew list still shows 4 members after the change.
        assertEquals(4, a.binding.recyclerViewTripulacion.adapter?.itemCount)
    }
}
