/*
 * Keeps the app's login state in one private SharedPreferences file: a token string, a Buque and a
 * Session stored as Gson JSON, and a logged-in flag. init must run before any other call, because
 * every method reads the lateinit prefs. The convenience getters re-read and re-parse the saved
 * Session on each call. They fall back to 0, null or false when no session is stored. Writes use
 * apply, so they return before reaching disk.
 */
package com.ixbera.dorbuques.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixbera.dorbuques.data.model.Armador
import com.ixbera.dorbuques.data.model.Buque
import com.ixbera.dorbuques.data.model.Cofradia
import com.ixbera.dorbuques.data.model.Session

object SessionManager {

    private const val PREF_NAME      = "dorbuques_prefs"
    private const val KEY_TOKEN      = "token"
    private const val KEY_BUQUE      = "buque"
    private const val KEY_SESSION    = "session"
    private const val KEY_LOGGED_IN  = "logged_in"

    private lateinit var prefs: SharedPreferences
    private val gson = Gson()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun saveToken(token: String) = prefs.edit().putString(KEY_TOKEN, token).apply()
    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)



    fun saveBuque(buque: Buque) {
        prefs.edit().putString(KEY_BUQUE, gson.toJson(buque)).apply()
    }

    fun getBuque(): Buque? {
        // A missing key ends here with null, so Gson is never handed a null string.
        val json = prefs.getString(KEY_BUQUE, null) ?: return null
        return gson.fromJson(json, Buque::class.java)
    }

    // ── Sesión ────────────────────────────────────────────────────────────────

    fun saveSession(session: Session) {
        prefs.edit().putString(KEY_SESSION, gson.toJson(session)).apply()
    }

    fun getSession(): Session? {
        val json = prefs.getString(KEY_SESSION, null) ?: return null
        return gson.fromJson(json, Session::class.java)
    }

    // ── Accesores de conveniencia ─────────────────────────────────────────────

    fun getNemp():     Int         = getSession()?.Nemp     ?: 0

    /**
     * Each getter like this one cannot tell an absent session from a stored 0.
     */
    fun getCm9emp():   Int         = getSession()?.cm9emp   ?: 0

    fun getCdgpr():    Int         = getSession()?.cdgpr    ?: 0

    fun getCbuque():   Int         = getSession()?.cbuque   ?: 0

    fun getBuquess():  String?     = getSession()?.buquess

    /** Objeto cofradía completo */
    fun getCofradia(): Cofradia?   = getSession()?.cofradia

    /** Objeto armador completo */
    fun getArmador():  Armador?    = getSession()?.armador

    /** Si es true, la app está en modo offline */
    fun isOfflineMode(): Boolean   = getSession()?.offline == 1

    // ── Estado login ──────────────────────────────────────────────────────────

    fun setLoggedIn(loggedIn: Boolean)  = prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply()
    /**
     * Defaults to false when the flag was never written.
     */
    fun isLoggedIn():     Boolean    = prefs.getBoolean(KEY_LOGGED_IN, false)

    // ── Limpiar sesión ────────────────────────────────────────────────────────

    fun clearSession() {
        // The editor applies clear before the put, so token, buque and session are removed while
        // the flag ends up stored as false.
        prefs.edit().clear().putBoolean(KEY_LOGGED_IN, false).apply()
    }
}
