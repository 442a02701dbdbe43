package com.ixbera.dorbuques.ui.alternancias

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityAlternanciasBinding
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityEditarAlternanciaBinding
import com.ixbera.dorbuques.databinding.ActivityVisorPdfBinding
import com.ixbera.dorbuques.databinding.ItemAlternanciaBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.dashboard.alternancias.AlternanciasActivity
import com.ixbera.dorbuques.ui.dashboard.alternancias.EditarAlternanciaActivity
import com.ixbera.dorbuques.ui.dashboard.pdf.VisorPDFActivity
import java.io.File
import java.time.LocalDate
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlternanciasTest {

    @Before
    fun setUp() = TestApi.login()

    private fun lista(): Pair<AlternanciasActivity, ActivityAlternanciasBinding> {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestApi.binding(dashboard, ActivityDashboardBinding::bind).btnAlternancias.performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(AlternanciasActivity::class.java.name, intent.component?.className)
        val lista = Robolectric.buildActivity(AlternanciasActivity::class.java, intent).setup().get()
        val binding = TestApi.binding(lista, ActivityAlternanciasBinding::bind)
        TestApi.waitUntil("seeded list") { binding.recyclerView.adapter?.itemCount == 2 }
        return lista to binding
    }

    private fun fila(rv: RecyclerView, i: Int): ItemAlternanciaBinding {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return ItemAlternanciaBinding.bind(rv.findViewHolderForAdapterPosition(i)!!.itemView)
    }

    private fun texto(f: ItemAlternanciaBinding) =
        listOf(f.tvNumero, f.tvEstado, f.tvArte, f.tvFechas).joinToString(" | ") { it.text }

    /** Builds the editor from the intent the list started for result, once its arts are loaded. */
    private fun editor(lista: Activity): Triple<Intent, EditarAlternanciaActivity, ActivityEditarAlternanciaBinding> {
        val started = shadowOf(lista).nextStartedActivityForResult
        assertEquals(EditarAlternanciaActivity::class.java.name, started.intent.component?.className)
        assertEquals(1003, started.requestCode)
        val editor = Robolectric.buildActivity(EditarAlternanciaActivity::class.java, started.intent).setup().get()
        val binding = TestApi.binding(editor, ActivityEditarAlternanciaBinding::bind)
        TestApi.waitUntil("arts") { binding.spinnerArtes.adapter?.count == 6 }
        return Triple(started.intent, editor, binding)
    }

    private fun guardar(lista: Activity, intent: Intent, editor: Activity, binding: ActivityEditarAlternanciaBinding, toast: String) {
        binding.btnGuardar.performClick()
        TestApi.waitUntil("editor closed") { editor.isFinishing }
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        shadowOf(lista).receiveResult(intent, Activity.RESULT_OK, null)
    }

    private fun dia(dias: Long) = LocalDate.now().plusDays(dias).toString()

    @Test
    fun listShowsSeededAlternanciasWithArtDatesCrewAndState() {
        val (_, binding) = lista()
        assertEquals("ALT-2025-0012 | ACTIVA | Nasas para pulpo | 📅 ${dia(-60)} · ⏳ ${dia(120)} · 👥 4", texto(fila(binding.recyclerView, 0)))
        assertEquals("ALT-2024-0087 | INACTIVA | Enmalle | 📅 ${dia(-420)} · ⏳ ${dia(-240)} · 👥 3", texto(fila(binding.recyclerView, 1)))
        assertEquals(View.VISIBLE, fila(binding.recyclerView, 0).btnVerPdf.visibility)
        assertEquals(View.GONE, fila(binding.recyclerView, 1).btnVerPdf.visibility)
    }

    @Test
    fun newAlternanciaAppearsInTheListAfterSaving() {
        val (lista, binding) = lista()
        binding.fabNueva.performClick()
        val (intent, editor, form) = editor(lista)
        assertTrue(form.cbActivo.isChecked)
        // A new record has no ID yet: the upload waits for the save.
        form.btnSubirPdf.performClick()
        assertEquals("Guarde la alternancia antes de subir el PDF", ShadowToast.getTextOfLatestToast())
        assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(editor).nextStartedActivityForResult?.intent?.action)
        form.etNumDoc.setText("ALT-2025-0100")
        form.spinnerArtes.setSelection(5)
        form.etFecha.setText("01/03/2025")
        form.etFechaCaducidad.setText("31/08/2025")
        form.etTripulantes.setText("5")
        guardar(lista, intent, editor, form, "Alternancia creada")

        TestApi.waitUntil("new row") { binding.recyclerView.adapter?.itemCount == 3 }
        assertEquals("ALT-2025-0100 | ACTIVA | Volanta | 📅 2025-03-01 · ⏳ 2025-08-31 · 👥 5", texto(fila(binding.recyclerView, 2)))
        assertEquals("VOL", TestApi.server.table("alternancias")[2].asJsonObject["ARTE_CODIGO"].asString)
    }

    @Test
    fun rowOpensEditorWithItsArtAndAnEditShowsInTheList() {
        val (lista, binding) = lista()
        fila(binding.recyclerView, 0).root.performClick()
        val (intent, editor, form) = editor(lista)
        assertEquals("Nasas para pulpo", form.spinnerArtes.selectedItem)
        assertEquals("ALT-2025-0012", form.etNumDoc.text.toString())
        assertEquals(LocalDate.now().minusDays(60).let { "%02d/%02d/%04d".format(it.dayOfMonth, it.monthValue, it.year) }, form.etFecha.text.toString())
        assertEquals("4", form.etTripulantes.text.toString())
        assertTrue(form.cbActivo.isChecked)
        assertEquals(View.VISIBLE, form.tvPdfActual.visibility)

        form.spinnerArtes.setSelection(4)
        form.etTripulantes.setText("6")
        form.cbActivo.isChecked = false
        guardar(lista, intent, editor, form, "Alternancia actualizada")

        TestApi.waitUntil("edited row") { texto(fila(binding.recyclerView, 0)).contains("Rasco") }
        assertEquals("ALT-2025-0012 | INACTIVA | Rasco | 📅 ${dia(-60)} · ⏳ ${dia(120)} · 👥 6", texto(fila(binding.recyclerView, 0)))
        assertEquals(2, binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun pdfButtonOpensTheViewerOnTheRecordsPdf() {
        val (lista, binding) = lista()
        fila(binding.recyclerView, 0).btnVerPdf.performClick()
        val intent = shadowOf(lista).nextStartedActivity
        assertEquals(VisorPDFActivity::class.java.name, intent.component?.className)
        assertEquals(TestApi.server.table("alternancias")[0].asJsonObject["PDF_URL"].asString, intent.getStringExtra("pdf_url"))

        val visor = Robolectric.buildActivity(VisorPDFActivity::class.java, intent).setup().get()
        val vb = TestApi.binding(visor, ActivityVisorPdfBinding::bind)
        TestApi.waitUntil("first page") { vb.tvPagina.text.toString() == "Página 1 de 2" }
    }

    @Test
    fun failedSaveStaysAndUploadedPdfIsStoredForTheRecord() {
        val (lista, binding) = lista()
        fila(binding.recyclerView, 1).root.performClick()
        val (_, editor, form) = editor(lista)
        assertEquals("Enmalle", form.spinnerArtes.selectedItem)
        assertEquals(View.GONE, form.tvPdfActual.visibility)

        form.etFecha.setText("31/02/2025")
        form.btnGuardar.performClick()
        TestApi.waitUntil("save error") { ShadowToast.getTextOfLatestToast() == "Error al guardar" }
        assertFalse(editor.isFinishing)
        assertEquals(2, TestApi.server.table("alternancias").size())

        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "subida.pdf")
        PDDocument().use { it.addPage(PDPage()); it.addPage(PDPage()); it.addPage(PDPage()); it.save(pdf) }
        form.btnSubirPdf.performClick()
        val picker = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        TestApi.waitUntil("upload") { ShadowToast.getTextOfLatestToast() == "PDF subido correctamente" }
        assertEquals("PDF adjunto", form.tvPdfActual.text.toString())
        assertFalse(TestApi.server.table("alternancias")[1].asJsonObject["PDF_URL"].isJsonNull)
    }
}
