/*
 * Robolectric tests walk the CTM screens from the dashboard button through the list to the editor.
 * They check both the rows on screen and the rows TestApi.server keeps in its "ctms" table. The
 * helpers chain in a fixed order: lista opens the list and waits for both seeded rows, fila lays
 * out the RecyclerView so a row view exists, editor builds the activity the list started for
 * result, and guardar saves and hands RESULT_OK back so the list reloads. Seeded dates sit
 * relative to today, so their expected strings come from dia. Dates typed into the form use
 * dd/MM/yyyy and come back in ISO form.
 */
package com.ixbera.dorbuques.ui.cambios

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityCambiosBinding
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityEditarCambioBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.dashboard.cambios.CambiosActivity
import com.ixbera.dorbuques.ui.dashboard.cambios.EditarCambioActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CambiosTest {

    /**
     * Runs before every test, so the dashboard that lista builds opens on a logged-in session.
     */
    @Before
    fun setUp() = TestApi.login()

    private fun lista(): Pair<CambiosActivity, ActivityCambiosBinding> {
        // Opening through the dashboard click covers the real navigation. Robolectric only records
        // the started intent, so it is replayed into a new CambiosActivity.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestApi.binding(dashboard, ActivityDashboardBinding::bind).btnCambios.performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(CambiosActivity::class.java.name, intent.component?.className)
        val lista = Robolectric.buildActivity(CambiosActivity::class.java, intent).setup().get()
        val binding = TestApi.binding(lista, ActivityCambiosBinding::bind)
        // The list loads asynchronously, so this polls until the adapter holds the two seeded
        // rows; every test below uses that count as its starting point.
        TestApi.waitUntil("seeded list") { binding.recyclerView.adapter?.itemCount == 2 }
        return lista to binding
    }

    private fun fila(rv: RecyclerView, i: Int): View {
        // A RecyclerView creates no view holders until it is measured and laid out; the fixed 1080
        // by 4000 pixel bounds give room for the rows these tests read, and a position outside the
        // laid-out area would give null and fail on the !! below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Joins the five row texts in a fixed order (date, art, period, state, active mark), so one
     * string comparison checks a whole row.
     */
    private fun texto(fila: View) = listOf(R.id.tvFecha, R.id.tvArte, R.id.tvPeriodo, R.id.tvEstado, R.id.tvActivo)
        .joinToString(" | ") { fila.findViewById<TextView>(it).text }

    /** Builds the editor from the intent the list started for result, once its arts are loaded. */
    private fun editor(lista: Activity, requestCode: Int): Triple<Intent, EditarCambioActivity, ActivityEditarCambioBinding> {
        // The request code tells the two ways in apart: 3001 when the FAB creates a CTM, 3002 when
        // a row click edits one.
        val started = shadowOf(lista).nextStartedActivityForResult
        assertEquals(EditarCambioActivity::class.java.name, started.intent.component?.className)
        assertEquals(requestCode, started.requestCode)
        val editor = Robolectric.buildActivity(EditarCambioActivity::class.java, started.intent).setup().get()
        val binding = TestApi.binding(editor, ActivityEditarCambioBinding::bind)
        // The art spinner fills asynchronously; until it holds its six entries, setSelection on it
        // has nothing to select.
        TestApi.waitUntil("arts") { binding.spinnerArte.adapter?.count == 6 }
        return Triple(started.intent, editor, binding)
    }

    private fun guardar(lista: Activity, intent: Intent, editor: Activity, binding: ActivityEditarCambioBinding) {
        binding.btnGuardar.performClick()
        // Only a successful save closes the editor; a failed one leaves it open, as the last test
        // shows.
        TestApi.waitUntil("editor closed") { editor.isFinishing }
        assertEquals("CTM gardado", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // Robolectric does not route the editor's result to the list, so it is delivered here by
        // hand; the list's reload on RESULT_OK is what makes a new or edited row appear.
        shadowOf(lista).receiveResult(intent, Activity.RESULT_OK, null)
    }

    /**
     * ISO date a number of days from today, e.g. dia(-20) is twenty days back, matching seed rows
     * laid out around the current date.
     */
    private fun dia(dias: Long) = LocalDate.now().plusDays(dias).toString()

    /**
     * Reads row i of the server's "ctms" table and joins the named fields' string values with
     * single spaces, so an empty field shows as a doubled space.
     */
    private fun guardado(i: Int, vararg campos: String) =
        TestApi.server.table("ctms")[i].asJsonObject.let { r -> campos.joinToString(" ") { r[it].asString } }

    @Test
    fun listShowsSeededCtmsWithArtPeriodStateAndActiveMark() {
        val (_, binding) = lista()
        // Both seeded rows are active; they differ in art, period and state, and only the first
        // shows the PDF button.
        assertEquals("📅 ${dia(-20)} | Nasas para nécora y camarón | 📆 ${dia(-10)} → ${dia(50)} | Resolto | ✅ ACTIVO", texto(fila(binding.recyclerView, 0)))
        assertEquals("📅 ${dia(-5)} | Palangre de fondo | 📆 ${dia(5)} → ${dia(60)} | Iniciado | ✅ ACTIVO", texto(fila(binding.recyclerView, 1)))
        assertEquals(View.VISIBLE, fila(binding.recyclerView, 0).findViewById<View>(R.id.btnVerPdf).visibility)
        assertEquals(View.GONE, fila(binding.recyclerView, 1).findViewById<View>(R.id.btnVerPdf).visibility)
    }

    @Test
    fun newCtmWithRenunciaAndSecondArtAppearsAfterSaving() {
        val (lista, binding) = lista()
        binding.fabNuevo.performClick()
        // A new CTM opens with the active box already ticked.
        val (intent, editor, form) = editor(lista, 3001)
        assertTrue(form.cbActivo.isChecked)
        form.etFecha.setText("02/06/2025")
        form.etFechaInicio.setText("15/06/2025")
        form.etFechaFin.setText("30/09/2025")
        // Spinner positions map to stored codes: destination position 1 is saved as E, and art
        // position 5 shows Volanta and is saved as VOL.
        form.spinnerDestino.setSelection(1)
        form.spinnerArte.setSelection(5)
        form.cbRenuncia.isChecked = true
        // Ticking the renuncia box reveals the second-art spinner; its position 4 is saved as RAS.
        assertEquals(View.VISIBLE, form.spinnerArteRenuncia.visibility)
        form.spinnerArteRenuncia.setSelection(4)
        guardar(lista, intent, editor, form)

        TestApi.waitUntil("new row") { binding.recyclerView.adapter?.itemCount == 3 }
        // The new row takes position 2 after both seeded rows, with state Iniciado and the typed
        // dates shown in ISO form.
        assertEquals("📅 2025-06-02 | Volanta | 📆 2025-06-15 → 2025-09-30 | Iniciado | ✅ ACTIVO", texto(fila(binding.recyclerView, 2)))
        // Fields in order: ID 3, destination E, art VOL, renuncia 1, second art RAS, active 1.
        assertEquals("3 E VOL 1 RAS 1", guardado(2, "ID", "DESTINO", "ARTE", "RENUNCIA", "ARTE_RENUNCIA", "ACTIVO"))
    }

    @Test
    fun rowOpensEditorWithItsSelectionsAndAnEditShowsInTheList() {
        val (lista, binding) = lista()
        fila(binding.recyclerView, 0).performClick()
        val (intent, editor, form) = editor(lista, 3002)
        // The stored art is selected only after the art list loads, so the test polls for it
        // rather than reading it at once.
        TestApi.waitUntil("art selected") { form.spinnerArte.selectedItem == "Nasas para nécora y camarón" }
        assertEquals("S.Xeral Pesca", form.spinnerDestino.selectedItem)
        assertTrue(form.cbRenuncia.isChecked)
        assertEquals(View.VISIBLE, form.spinnerArteRenuncia.visibility)
        assertEquals("Enmalle", form.spinnerArteRenuncia.selectedItem)
        assertEquals(dia(-10), form.etFechaInicio.text.toString())

        form.spinnerArte.setSelection(4)
        form.etFechaFin.setText("31/12/2030")
        form.cbActivo.isChecked = false
        guardar(lista, intent, editor, form)

        TestApi.waitUntil("edited row") { texto(fila(binding.recyclerView, 0)).contains("Rasco") }
        assertEquals("📅 ${dia(-20)} | Rasco | 📆 ${dia(-10)} → 2030-12-31 | Resolto | ❌ INACTIVO", texto(fila(binding.recyclerView, 0)))
        // Only art, end date and active were changed; destination A, renuncia 1 with ENM, state 3
        // and the resolution number are written back as they were stored.
        assertEquals("A 1 ENM 3 RES-2025-331", guardado(0, "DESTINO", "RENUNCIA", "ARTE_RENUNCIA", "ESTADO", "NUMERO_RESOLUCION"))
    }

    @Test
    fun rotatedEditorKeepsTheEditsAndTheOtherDestinationIsSavedBack() {
        // Set before the list loads: row 1's destination becomes U, which the editor shows as
        // Otro.
        TestApi.server.table("ctms")[1].asJsonObject.addProperty("DESTINO", "U")
        val (lista, binding) = lista()
        fila(binding.recyclerView, 1).performClick()
        // The controller is kept so that the editor can be recreated as it would be on rotation;
        // the request code is not checked on this path.
        val controller = Robolectric.buildActivity(EditarCambioActivity::class.java, shadowOf(lista).nextStartedActivityForResult.intent).setup()
        var form = TestApi.binding(controller.get(), ActivityEditarCambioBinding::bind)
        TestApi.waitUntil("art selected") { form.spinnerArte.selectedItem == "Palangre de fondo" }
        assertEquals("Otro", form.spinnerDestino.selectedItem)
        form.etFechaFin.setText("31/12/2030")
        form.spinnerArte.setSelection(4)
        form.cbActivo.isChecked = false

        // recreate destroys and rebuilds the activity, so the binding must be fetched again and
        // the earlier edits must be found in the new instance.
        controller.recreate()
        form = TestApi.binding(controller.get(), ActivityEditarCambioBinding::bind)
        // The rebuilt editor loads its arts again, so the test waits before reading the selection.
        TestApi.waitUntil("arts again") { form.spinnerArte.adapter?.count == 6 }
        assertEquals(listOf("Rasco", "Otro"), listOf(form.spinnerArte.selectedItem, form.spinnerDestino.selectedItem))
        assertEquals("31/12/2030", form.etFechaFin.text.toString())
        assertFalse(form.cbActivo.isChecked)
        form.btnGuardar.performClick()
        TestApi.waitUntil("editor closed") { controller.get().isFinishing }
        // The save writes destination U back unchanged, together with art RAS, the end date in ISO
        // form and active 0.
        assertEquals("U RAS 2030-12-31 0", guardado(1, "DESTINO", "ARTE", "FECHA_FIN", "ACTIVO"))
    }

    @Test
    fun uncheckedRenunciaDropsSecondArtAndFailedSaveStays() {
        val (lista, binding) = lista()
        fila(binding.recyclerView, 0).performClick()
        val (_, editor, form) = editor(lista, 3002)
        TestApi.waitUntil("renuncia art selected") { form.spinnerArteRenuncia.selectedItem == "Enmalle" }

        // 32/01/2030 is not a real date, so the save fails: an error Toast appears, the editor
        // stays open and the stored end date is still dia(50).
        form.etFechaFin.setText("32/01/2030")
        form.btnGuardar.performClick()
        TestApi.waitUntil("save error") { ShadowToast.getTextOfLatestToast() == "Error ao gardar" }
        assertFalse(editor.isFinishing)
        assertEquals(dia(50), guardado(0, "FECHA_FIN"))

        // Unticking renuncia hides the second-art spinner, and the next save stores renuncia 0
        // with an empty second art.
        form.cbRenuncia.isChecked = false
        assertEquals(View.GONE, form.spinnerArteRenuncia.visibility)
        form.etFechaFin.setText("28/02/2030")
        form.btnGuardar.performClick()
        TestApi.waitUntil("editor closed") { editor.isFinishing }
        assertEquals("0  2030-02-28", guardado(0, "RENUNCIA", "ARTE_RENUNCIA", "FECHA_FIN"))
    }
}
