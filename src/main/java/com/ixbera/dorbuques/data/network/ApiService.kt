/*
 * Declares the Retrofit contract for the vessel backend, and Retrofit builds the implementation at
 * runtime. Each suspend method maps to one relative endpoint under the base URL that
 * RetrofitClient supplies. Reads that return a model type directly throw on a non-2xx status, so
 * callers wrap them in try/catch. Writes return Response, so the caller checks the status code and
 * reads a loosely typed JSON map itself. Several save endpoints share one path and differ only by
 * verb: POST creates and PUT updates.
 */
package com.ixbera.dorbuques.data.network

import com.ixbera.dorbuques.data.model.Alternancia
import com.ixbera.dorbuques.data.model.AlternanciaEditable
import com.ixbera.dorbuques.data.model.CTM
import com.ixbera.dorbuques.data.model.Certificado
import com.ixbera.dorbuques.data.model.CertificadoEditable
import com.ixbera.dorbuques.data.model.DashboardResponse
import com.ixbera.dorbuques.data.model.DespachosResponse
import com.ixbera.dorbuques.data.model.Distrito
import com.ixbera.dorbuques.data.model.Documento
import com.ixbera.dorbuques.data.model.LoginRequest
import com.ixbera.dorbuques.data.model.LoginResponse
import com.ixbera.dorbuques.data.model.Pais
import com.ixbera.dorbuques.data.model.PermexItem
import com.ixbera.dorbuques.data.model.Puerto
import com.ixbera.dorbuques.data.model.RolResponse
import com.ixbera.dorbuques.data.model.Solicitud
import com.ixbera.dorbuques.data.model.TitulacionEditable
import com.ixbera.dorbuques.data.model.TituloPesca
import com.ixbera.dorbuques.data.model.Tripulante
import com.ixbera.dorbuques.data.model.TripulanteDetalle

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Paths have no leading slash, so they resolve under the base URL's own path segment instead of
 * replacing it. The bearer token is added by the client's interceptor, not declared per method.
 */
interface ApiService {

    // Login
    @POST("loginbuque")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    /**
     * Response<Void> lets a caller judge reachability from the status code alone, because no body
     * is parsed.
     */
    @GET("ping")
    suspend fun ping(): Response<Void>

    // Dashboard y datos principales
    @GET("buque")
    suspend fun getDashboard(): DashboardResponse

    /**
     * enrolado is sent as an integer query value; for example, getTripulantes(1) requests
     * tripulantes?enrolado=1.
     */
    @GET("tripulantes")
    suspend fun getTripulantes(@Query("enrolado") enrolado: Int): List<Tripulante>

    @GET("tripulante")
    suspend fun getTripulante(@Query("id") id: Int): TripulanteDetalle

    @GET("certificados")
    suspend fun getCertificados(): List<Certificado>

    @GET("certificado")
    suspend fun getCertificado(@Query("id") id: Int): Certificado

    /**
     * Gson decodes the reply into Map<String, Any>, so any JSON numbers in it arrive as Double,
     * not Int.
     */
    @PUT("guardarcertificado")
    suspend fun guardarCertificado(@Body certificado: CertificadoEditable): Response<Map<String, Any>>

    @GET("despachos")
    suspend fun getDespachos(): DespachosResponse

    @GET("paises")
    suspend fun getPaises(): List<Pais>

    @GET("distritos")
    suspend fun getDistritos(): List<Distrito>

    @GET("puertos")
    suspend fun getPuertos(): List<Puerto>

    @GET("documentos")
    suspend fun getDocumentos(): List<Documento>

    @GET("solicitudes")
    suspend fun getSolicitudes(): List<Solicitud>

    @GET("buquelistactm")
    suspend fun getListaCTM(): List<CTM>

    @GET("buquectm")
    suspend fun getCTM(@Query("id") id: Int): CTM

    /**
     * This uses the same guardarctm path as crearCTM; only PUT versus POST tells the server to
     * update rather than create.
     */
    @PUT("guardarctm")
    suspend fun actualizarCTM(@Body ctm: CTM): Response<Map<String, Any>>

    @POST("guardarctm")
    suspend fun crearCTM(@Body ctm: CTM): Response<Map<String, Any>>

    @DELETE("borrarctm")
    suspend fun borrarCTM(@Query("id") id: Int): Response<Map<String, Any>>

    @GET("rol")
    suspend fun getRol(): RolResponse

    /**
     * The role is sent as a raw map, so the JSON keys are whatever the caller puts in it, and no
     * model class checks them.
     */
    @PUT("guardarrol")
    suspend fun actualizarRol(@Body rol: Map<String, Any>): Response<Map<String, Any>>

    @POST("guardarrol")
    suspend fun crearRol(@Body rol: Map<String, Any>): Response<Map<String, Any>>

    @DELETE("borrarrol")
    suspend fun borrarRol(@Query("id") id: Int): Response<Map<String, Any>>

    @POST("guardarsolicitud")
    suspend fun crearSolicitud(@Body solicitud: Map<String, Any>): Response<Map<String, Any>>

    @DELETE("borrarsolicitud")
    suspend fun borrarSolicitud(@Query("id") id: Int): Response<Map<String, Any>>

    @DELETE("borrardespacho")
    suspend fun borrarDespacho(@Query("id") id: Int): Response<Map<String, Any>>

    @GET("titulospesca")
    suspend fun getTitulosPesca(): List<TituloPesca>

    @GET("permex")
    suspend fun getPermex(): List<PermexItem>

    @GET("alternancia")
    suspend fun getAlternancia(@Query("id") id: Int): Alternancia

    @PUT("guardaralternancia")
    suspend fun actualizarAlternancia(@Body alternancia: AlternanciaEditable): Response<Map<String, Any>>

    @GET("alternancias")
    suspend fun getAlternancias(): List<Alternancia>

    // Guardar/actualizar
    @POST("guardatitulacion")
    suspend fun guardarTitulacion(@Body titulacion: TitulacionEditable): Response<Map<String, Any>>

    /**
     * This pairs with guardarTitulacion on the same guardatitulacion path and sends PUT for an
     * existing record instead of POST.
     */
    @PUT("guardatitulacion")
    suspend fun actualizarTitulacion(@Body titulacion: TitulacionEditable): Response<Map<String, Any>>

    @POST("guardaralternancia")
    suspend fun crearAlternancia(@Body alternancia: AlternanciaEditable): Response<Map<String, Any>>
}
