package com.ixbera.dorbuques

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.ixbera.dorbuques.data.model.LoginRequest
import com.ixbera.dorbuques.data.network.RetrofitClient
import com.ixbera.dorbuques.stubs.ApiStandIn
import com.ixbera.dorbuques.utils.SessionManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Test helper: one API stand-in for the whole run (RetrofitClient keeps the first address it
 * reads), its state reset by [reset] before each test.
 */
object TestApi {

    private var current: ApiStandIn? = null

    val server: ApiStandIn
        get() = current ?: ApiStandIn(0).also {
            it.start()
            System.setProperty("dorbuques.api.url", it.baseUrl)
            current = it
        }

    /** A new stand-in on the port of a stopped one, so the app's address still holds. */
    fun restart(port: Int) {
        current = ApiStandIn(port).also { it.start() }
    }

    /** Seed state again, no stored session, and a fake media system that knows the raw sounds. */
    fun reset() {
        server.reset()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        SessionManager.init(RuntimeEnvironment.getApplication())
        SessionManager.clearSession()
    }

    /** Resets, then logs in through the API and stores the session as LoginActivity does. */
    fun login(usuario: String = "patron", password: String = "patron123") {
        reset()
        val response = runBlocking { RetrofitClient.instance.login(LoginRequest(usuario, password)) }
        SessionManager.saveToken(response.token!!)
        SessionManager.saveSession(response.session!!)
        SessionManager.saveBuque(response.session!!.buque)
    }

    /** The binding of an activity's content, bound again from its root view. */
    fun <T> binding(activity: Activity, bind: (View) -> T): T =
        bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

    /** Runs the main looper until [condition] holds, or fails after [timeoutMs]. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
    }

    /** Answers the GetContent picker [activity] has just started with a new PDF of [pages] pages. */
    fun pickPdf(activity: Activity, pages: Int) {
        val file = File(activity.cacheDir, "elegido.pdf")
        PDDocument().use { doc -> repeat(pages) { doc.addPage(PDPage()) }; doc.save(file) }
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
}
