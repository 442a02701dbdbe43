/*
 * Robolectric tests that walk the crew screens from the dashboard to the crew list, the member
 * detail and the two editors. They check the screens against the server's tripulantes table, read
 * through TestApi, and check the table again after each save or delete. Pantallas builds the chain
 * of activities by replaying each recorded start intent, and abrir adds the detail screen for one
 * member. A result is handed back to a waiting screen by hand with receiveResult. Expected medical
 * states come from estado, which measures dates against today, so the expectations follow the
 * current day.
 */
package com.ixbera.dorbuques.ui.tripulacion

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityEditarTitulacionBinding
import com.ixbera.dorbuques.databinding.ActivityEditarTripulanteBinding
import com.ixbera.dorbuques.databinding.ActivityTripulacionBinding
import com.ixbera.dorbuques.databinding.ActivityTripulanteDetalleBinding
import com.ixbera.dorbuques.databinding.ItemTitulacionBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.dashboard.tripulacion.EditarTitulacionActivity
import com.ixbera.dorbuques.ui.dashboard.tripulacion.EditarTripulanteActivity
import com.ixbera.dorbuques.ui.dashboard.tripulacion.TripulacionActivity
import com.ixbera.dorbuques.ui.dashboard.tripulacion.TripulanteDetalleActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class TripulacionTest {

    /**
     * Screen date format, used both for expected text and for typing into editors: LocalDate
     * 2024-02-01 formats as "01/02/2024".
     */
    private val dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    /**
     * The table is fetched again on each call, so checks made after a save see the rows as they
     * are then, not as first loaded.
     */
    private fun seed() = TestApi.server.table("tripulantes").map { it.asJsonObject }
    /**
     * Gives the TITULACIONES objects of the member whose ID equals id; first throws
     * NoSuchElementException when no member has that ID.
     */
    private fun titulaciones(id: Int) = seed().first { it["ID"].asInt == id }["TITULACIONES"].asJsonArray.map { it.asJsonObject }
    /**
     * Turns an ISO date into screen form, e.g. "2030-12-31" gives "31/12/2030".
     */
    private fun ver(iso: String) = LocalDate.parse(iso).format(dmy)

    @Before
    fun setUp() = TestApi.login()

    /**
     * Forces a measure and layout at 1080 by 20000 px so the adapter binds rows before the holder
     * is looked up; the tall height lets every seeded row be bound in one pass, and the !! fails
     * the test if position i still has no holder.
     */
    private fun RecyclerView.fila(i: Int): View {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Same 30-day rule the screens are checked against: a date before today is CADUCADO, one after
     * today plus 30 days is VIGENTE, and anything from today to today plus 30 inclusive is
     * PROXIMO, so today plus 30 gives PROXIMO and today plus 31 gives VIGENTE.
     */
    private fun estado(iso: String): String {
        val f = LocalDate.parse(iso)
        return if (f.isBefore(LocalDate.now())) "CADUCADO" else if (f.isAfter(LocalDate.now().plusDays(30))) "VIGENTE" else "PROXIMO"
    }

    /**
     * Inner so it can use seed and fila; pedido, detalle and db are set only by abrir, and reading
     * them before abrir throws UninitializedPropertyAccessException.
     */
    private inner class Pantallas {
        val lista: TripulacionActivity
        val b: ActivityTripulacionBinding
        lateinit var pedido: Intent
        lateinit var detalle: ActivityController<TripulanteDetalleActivity>
        lateinit var db: ActivityTripulanteDetalleBinding

        init {
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            TestApi.binding(dashboard, ActivityDashboardBinding::bind).btnTripulacion.performClick()
            // The list is built from the intent the dashboard button recorded, so it starts with
            // whatever extras the dashboard put there.
            lista = Robolectric.buildActivity(TripulacionActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
            b = TestApi.binding(lista, ActivityTripulacionBinding::bind)
            // Row checks start only once the adapter holds one item per table row.
            TestApi.waitUntil("crew") { b.recyclerView.adapter!!.itemCount == seed().size }
        }

        /** Clicks the row of crew member [id] and starts the detail from the request. */
        fun abrir(id: Int): Pantallas {
            // The row index is the member's position in the table, so this relies on the list
            // keeping table order.
            b.recyclerView.fila(seed().indexOfFirst { it["ID"].asInt == id }).performClick()
            // The row must start the detail for a result; the same intent is kept in pedido so a
            // result can later be delivered back to the list.
            pedido = shadowOf(lista).nextStartedActivityForResult.intent
            assertEquals(TripulanteDetalleActivity::class.java.name, pedido.component?.className)
            detalle = Robolectric.buildActivity(TripulanteDetalleActivity::class.java, pedido).setup()
            db = TestApi.binding(detalle.get(), ActivityTripulanteDetalleBinding::bind)
            // Both parts must hold: the titles list has as many items as the member has
            // TITULACIONES and the name has been filled.
            TestApi.waitUntil("detail") { db.recyclerViewTitulaciones.adapter!!.itemCount == titulaciones(id).size && db.tvNombre.text.isNotEmpty() }
            return this
        }
    }

    @Test
    fun crewListShowsEverySeededMemberWithItsStateColour() {
        val p = Pantallas()
        // The seed holds a member not enrolled and one of each state.
        assertTrue(seed().any { it["LISTA"].asInt == 0 } && seed().map { estado(it["FECHA_RECONOCIMIENTO"].asString) }.toSet().size == 3)
        seed().forEachIndexed { i, t ->
            val fila = p.b.recyclerView.fila(i)
            val e = estado(t["FECHA_RECONOCIMIENTO"].asString)
            assertEquals(t["NOMBRE"].asString, texto(fila, R.id.tvNombre))
            assertEquals("NIF: ${t["NIF"].asString}", texto(fila, R.id.tvNif))
            assertEquals("Cargo: ${t["CARGO"].asString}", texto(fila, R.id.tvCargo))
            assertEquals("🏥 $e", texto(fila, R.id.tvEstadoMedico))
            // 0xFF00FF00 and the others exceed Int.MAX_VALUE, so Kotlin types them as Long; toInt
            // keeps the ARGB bits, e.g. green becomes -16711936, matching ColorDrawable.color.
            val color = mapOf("VIGENTE" to 0xFF00FF00, "PROXIMO" to 0xFFFFFF00, "CADUCADO" to 0xFFFF0000)[e]!!.toInt()
            // The cast throws ClassCastException if the state label's background is not a plain
            // colour.
            assertEquals(color, (fila.findViewById<TextView>(R.id.tvEstadoMedico).background as ColorDrawable).color)
        }
    }

    @Test
    fun rowOpensTheDetailWithItsTitulaciones() {
        val db = Pantallas().abrir(1).db
        // Assumes the member with ID 1 is the first table row.
        val t = seed()[0]
        assertEquals("Manuel Pereira Castro", db.tvNombre.text.toString())
        assertEquals("NIF: 35123456A", db.tvNif.text.toString())
        assertEquals("NAF: 360012345678", db.tvNaf.text.toString())
        assertEquals("Cargo: Patrón", db.tvCargo.text.toString())
        assertEquals("📅 Embarque: ${ver(t["FECHA_EMBARQUE"].asString)}", db.tvFechaEmbarque.text.toString())
        assertEquals("✅ Enrolado", db.tvEnrolado.text.toString())
        // Fixed VIGENTE means member 1's seeded recognition date lies more than 30 days ahead.
        assertEquals("🏥 Reconocimiento: ${ver(t["FECHA_RECONOCIMIENTO"].asString)} VIGENTE", db.tvEstadoMedico.text.toString())
        titulaciones(1).forEachIndexed { i, tit ->
            val fila = ItemTitulacionBinding.bind(db.recyclerViewTitulaciones.fila(i))
            assertEquals(tit["NOMBRE"].asString, fila.tvTitulo.text.toString())
            assertEquals("Exp: ${ver(tit["FECHA_EMISION"].asString)} · Cad: ${ver(tit["FECHA_CADUCIDAD"].asString)}", fila.tvFechas.text.toString())
        }
    }

    @Test
    fun editingCargoAndDatesSavesAndTheDetailAndListShowThem() {
        val p = Pantallas().abrir(2)
        p.db.btnEditar.performClick()
        val pedido = shadowOf(p.detalle.get()).nextStartedActivityForResult.intent
        assertEquals(EditarTripulanteActivity::class.java.name, pedido.component?.className)
        val editor = Robolectric.buildActivity(EditarTripulanteActivity::class.java, pedido).setup().get()
        val eb = TestApi.binding(editor, ActivityEditarTripulanteBinding::bind)
        // The editor opens prefilled with member 2's current cargo.
        assertEquals("Mecánico", eb.etCargo.text.toString())
        // Five days in the past, so after saving the state must turn CADUCADO in both the detail
        // and the list.
        val reconocimiento = LocalDate.now().minusDays(5)
        eb.etCargo.setText("Contramaestre")
        eb.etFechaEmbarque.setText("01/02/2024")
        eb.etFechaReconocimiento.setText(reconocimiento.format(dmy))
        eb.btnGuardar.performClick()
        // The editor finishing is taken as the sign that the save came back.
        TestApi.waitUntil("saved") { editor.isFinishing }
        assertEquals("Cambios gardados", ShadowToast.getTextOfLatestToast())
        val t = seed()[1]
        // The table keeps ISO dates, so "01/02/2024" typed in the editor is expected as
        // "2024-02-01"; LISTA and PATRON are read as strings and must be "1" and "0".
        assertEquals(listOf("Contramaestre", "2024-02-01", reconocimiento.toString(), "1", "0"),
            listOf("CARGO", "FECHA_EMBARQUE", "FECHA_RECONOCIMIENTO", "LISTA", "PATRON").map { t[it].asString })

        // Delivers the editor's own result intent to the detail, as returning from the editor
        // would.
        shadowOf(p.detalle.get()).receiveResult(pedido, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        TestApi.waitUntil("detail reloaded") { p.db.tvCargo.text.toString() == "Cargo: Contramaestre" }
        assertEquals("📅 Embarque: 01/02/2024", p.db.tvFechaEmbarque.text.toString())
        assertEquals("🏥 Reconocimiento: ${reconocimiento.format(dmy)} CADUCADO", p.db.tvEstadoMedico.text.toString())

        // The detail reports the change, and the list reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(p.detalle.get()).resultCode)
        // p.pedido is the list's request to the detail, so this result goes to the list; the data
        // is null and only RESULT_OK is passed.
        shadowOf(p.lista).receiveResult(p.pedido, Activity.RESULT_OK, null)
        // Row 1 is member 2 because rows follow table order.
        TestApi.waitUntil("list reloaded") { texto(p.b.recyclerView.fila(1), R.id.tvCargo) == "Cargo: Contramaestre" }
        assertEquals("🏥 CADUCADO", texto(p.b.recyclerView.fila(1), R.id.tvEstadoMedico))
    }

    /** Leaves the detail for the EditarTitulacionActivity it started and waits for the titles. */
    private fun editorTitulacion(p: Pantallas): Pair<Activity, ActivityEditarTitulacionBinding> {
        // The title editor is picked up with nextStartedActivity, not the for-result variant, so
        // the detail does not wait on a result from it.
        val intent = shadowOf(p.detalle.get()).nextStartedActivity
        assertEquals(EditarTitulacionActivity::class.java.name, intent.component?.className)
        // The detail is paused and stopped here so that guardar can bring it back through restart,
        // start and resume, as leaving the editor would.
        p.detalle.pause().stop()
        val ed = Robolectric.buildActivity(EditarTitulacionActivity::class.java, intent).setup().get()
        val eb = TestApi.binding(ed, ActivityEditarTitulacionBinding::bind)
        // Editing starts only once the spinner offers one entry per titulospesca row.
        TestApi.waitUntil("titles") { eb.spinnerTitulos.adapter?.count == TestApi.server.table("titulospesca").size() }
        return ed to eb
    }

    @Test
    fun newTitulacionAppearsEditedOneChangesDeletedOneGoes() {
        val p = Pantallas().abrir(1)
        val rv = p.db.recyclerViewTitulaciones
        fun guardar(ed: Pair<Activity, ActivityEditarTitulacionBinding>) {
            ed.second.btnGuardar.performClick()
            TestApi.waitUntil("saved") { ed.first.isFinishing }
            assertEquals("Titulación guardada", ShadowToast.getTextOfLatestToast())
            // Resuming the detail after the save is what lets its titles list show the change.
            p.detalle.restart().start().resume()
        }

        p.db.btnNuevaTitulacion.performClick()
        val nueva = editorTitulacion(p)
        // Spinner position 3 is expected to save a title named "Mecánico Mayor Naval", which the
        // row check below confirms.
        nueva.second.spinnerTitulos.setSelection(3)
        nueva.second.etFechaEmision.setText("10/03/2023")
        nueva.second.etFechaCaducidad.setText("10/03/2028")
        guardar(nueva)
        // Member 1 is seeded with two titles, so the new one is the third item, at index 2.
        TestApi.waitUntil("new row") { rv.adapter!!.itemCount == 3 }
        val fila = ItemTitulacionBinding.bind(rv.fila(2))
        assertEquals("Mecánico Mayor Naval", fila.tvTitulo.text.toString())
        assertEquals("Exp: 10/03/2023 · Cad: 10/03/2028", fila.tvFechas.text.toString())

        rv.fila(0).performClick()
        val edit = editorTitulacion(p)
        // Opening an existing title preselects its name in the spinner.
        assertEquals("Patrón Costero Polivalente", edit.second.spinnerTitulos.selectedItem)
        edit.second.etFechaCaducidad.setText("31/12/2030")
        guardar(edit)
        TestApi.waitUntil("edited row") { ItemTitulacionBinding.bind(rv.fila(0)).tvFechas.text.endsWith("Cad: 31/12/2030") }
        assertEquals("2030-12-31", titulaciones(1)[0]["FECHA_CADUCIDAD"].asString)

        // Deleting row 1 removes the second title, leaving the first title and the newly added
        // one, in that order.
        ItemTitulacionBinding.bind(rv.fila(1)).btnEliminar.performClick()
        TestApi.waitUntil("row gone") { rv.adapter!!.itemCount == 2 }
        assertEquals("Titulación eliminada", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Patrón Costero Polivalente", "Mecánico Mayor Naval"), titulaciones(1).map { it["NOMBRE"].asString })
    }

    @Test
    fun missingIdClosesTheDetailWithItsToast() {
        // No member id extra is put on this intent, so the detail has no id to load.
        val intent = Intent(RuntimeEnvironment.getApplication(), TripulanteDetalleActivity::class.java)
        val detalle = Robolectric.buildActivity(TripulanteDetalleActivity::class.java, intent).setup().get()
        assertTrue(detalle.isFinishing)
        assertEquals("Error: ID no válido", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRejectedTitulacionShowsItsToastAndTheEditorStays() {
        // Member 3 is seeded with exactly one title, which the final count checks is still the
        // only one.
        val p = Pantallas().abrir(3)
        p.db.btnNuevaTitulacion.performClick()
        val (ed, eb) = editorTitulacion(p)
        // There is no 31 February; the expectation is the "Error al guardar" toast, the editor
        // still open and no title added.
        eb.etFechaEmision.setText("31/02/2024")
        eb.btnGuardar.performClick()
        TestApi.waitUntil("error") { ShadowToast.getTextOfLatestToast() == "Error al guardar" }
        assertFalse(ed.isFinishing)
        assertEquals(1, titulaciones(3).size)
    }
}
