/*
 * Builds the one shared ApiService on first use. An OkHttp client carries an interceptor that
 * attaches the session's bearer token to outgoing requests, and Retrofit wraps that client with
 * Gson conversion.
 */
package com.ixbera.dorbuques.data.network

import com.ixbera.dorbuques.utils.SessionManager

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private const val BASE_URL = "https://www.buques-api.example/apibuques/"
    /** The system property dorbuques.api.url points runs and tests at another server. */
    val baseUrl: String
        get() = System.getProperty("dorbuques.api.url", BASE_URL)
    /**
     * The token is read from SessionManager on every request rather than captured once, so a
     * changed session token applies to the next call without rebuilding the client.
     */
    private val authInterceptor = Interceptor { chain ->
        val originalRequest = chain.request()
        val token = SessionManager.getToken()
        // The token itself is never written to the log
        val tokenLog = if (token.isNullOrEmpty()) token else "****"

        println("🔵 Enviando token: $tokenLog")

        // With no token, for example before login, the request goes out unchanged and carries no
        // Authorization header.
        val newRequest = if (!token.isNullOrEmpty()) {
            originalRequest.newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        } else {
            originalRequest
        }

        println("🔵 URL completa: ${chain.request().url}")
        println("🔵 Token enviado: $tokenLog")
        println("🔵 Header: Authorization = Bearer $tokenLog")

        chain.proceed(newRequest)
    }
    private val client = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .build()

    /**
     * Lazy creation reads baseUrl only once, at first access, so the dorbuques.api.url property
     * must be set before then. Retrofit also rejects a base URL that does not end in a slash.
     */
    val instance: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
