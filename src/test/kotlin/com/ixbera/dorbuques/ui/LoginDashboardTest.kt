package com.ixbera.dorbuques.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import com.ixbera.dorbuques.MainActivity
import com.ixbera.dorbuques.R
import com.ixbera.dorbuques.TestApi
import com.ixbera.dorbuques.databinding.ActivityDashboardBinding
import com.ixbera.dorbuques.databinding.ActivityLoginBinding
import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginDashboardTest {

    @Before
    fun setUp() = TestApi.reset()

    private fun start(): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return shadowOf(main).nextStartedActivity
    }

    private fun login(usuario: String, password: String, recordar: Boolean): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, start()).setup().get()
        val binding = TestApi.binding(login, ActivityLoginBinding::bind)
        binding.etUsuario.setText(usuario)
        binding.etPassword.setText(password)
        binding.chkRecordar.isChecked = recordar
        binding.btnLogin.performClick()
        return login
    }

    private fun dashboard(usuario: String, recordar: Boolean): Pair<DashboardActivity, ActivityDashboardBinding> {
        val login = login(usuario, "${usuario}123", recordar)
        TestApi.waitUntil("dashboard started") { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component?.className)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        val binding = TestApi.binding(dashboard, ActivityDashboardBinding::bind)
        TestApi.waitUntil("summary") { binding.tvModo.text.isNotEmpty() }
        return dashboard to binding
    }

    @Test
    fun emptyFieldAndWrongPasswordShowTheirMessagesAndStay() {
        val vacio = login("", "patron123", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Introduce usuario y contraseña", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(vacio).nextStartedActivity)

        val mala = login("patron", "mala", false)
        TestApi.waitUntil("login error") { ShadowToast.shownToastCount() == 2 }
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(mala).nextStartedActivity)
        assertFalse(mala.isFinishing)
    }

    @Test
    fun rightPairOpensDashboardWithVesselAndComputedCounts() {
        val (_, binding) = dashboard("patron", true)
        assertEquals("Online", binding.tvModo.text.toString())
        assertEquals("NOVO ANXO", binding.tvBuqueNombre.text.toString())
        assertEquals("📌 3ª VI-5-1234-05  |  NIB: 0123456  |  CCFPO: 27145", binding.tvBuqueMatricula.text.toString())
        val aBordo = TestApi.server.table("tripulantes").count { it.asJsonObject["LISTA"].asInt == 1 }
        assertEquals("👥 Tripulación: $aBordo a bordo", binding.tvTripulacion.text.toString())
        assertEquals("🔴 1 certificados caducados", binding.tvCertificados.text.toString())
        assertEquals("✅ Despacho activo", binding.tvDespacho.text.toString())
        assertEquals(View.VISIBLE, binding.btnSolicitudes.visibility)

        // "recordar" checked: a new start goes straight to the dashboard.
        assertEquals(DashboardActivity::class.java.name, start().component?.className)
    }

    @Test
    fun offlineUserSeesOfflineAndNoRequestsButton() {
        val (_, binding) = dashboard("oficina", false)
        assertEquals("Offline", binding.tvModo.text.toString())
        assertEquals(View.GONE, binding.btnSolicitudes.visibility)
    }

    @Test
    fun modeLabelChecksTheServer() {
        val (_, binding) = dashboard("patron", false)
        binding.tvModo.performClick()
        TestApi.waitUntil("ping") { ShadowToast.getTextOfLatestToast() == "✅ Servidor activo" }

        val port = TestApi.server.port
        TestApi.server.stop()
        try {
            binding.tvModo.performClick()
            TestApi.waitUntil("ping fails") { ShadowToast.getTextOfLatestToast() == "❌ Servidor no responde" }
        } finally {
            TestApi.restart(port)
        }
    }

    @Test
    fun logoutReturnsToLoginAndUnrememberedStartOpensLogin() {
        val (dashboard, _) = dashboard("patron", false)
        dashboard.onOptionsItemSelected(RoboMenuItem(R.id.action_logout))
        assertEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component?.className)
        assertEquals(LoginActivity::class.java.name, start().component?.className)
    }
}
