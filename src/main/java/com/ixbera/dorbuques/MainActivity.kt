/*
 * Launch-only router: it opens the dashboard when a session exists and the login screen otherwise,
 * then closes itself.
 */
package com.ixbera.dorbuques

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ixbera.dorbuques.ui.dashboard.DashboardActivity
import com.ixbera.dorbuques.ui.login.LoginActivity
import com.ixbera.dorbuques.utils.SessionManager

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SessionManager is initialized here, before the isLoggedIn check that picks the
        // destination.
        SessionManager.init(this)

        val destino = if (SessionManager.isLoggedIn())
            DashboardActivity::class.java
        else
            LoginActivity::class.java

        startActivity(Intent(this, destino))
        // Finishing removes this router from the back stack, so pressing Back never returns here.
        finish()
    }
}
