/*
 * ApiStandIn stands in for the app's REST API (data/network/ApiService.kt and the HttpURLConnection
 * calls of the screens) for runs and tests: an HTTP server on 127.0.0.1 whose state lives in memory,
 * loaded from the classpath resource /apistandin-seed.json and changed by the calls.
 *
 * Seed users (POST loginbuque):
 *   patron  / patron123   -> session offline 0
 *   oficina / oficina123  -> session offline 1
 *
 * Endpoints live under /apibuques/<name>; stored PDFs under /serverstorage/<file>. Every call but
 * ping and loginbuque needs "Authorization: Bearer <token>" from loginbuque, else 401.
 */
package com.ixbera.dorbuques.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Map<String, String> TABLA_DE_TIPO = Map.of(
            "rol", "roles", "despacho", "despachos", "certificado", "certificados",
            "alternancia", "alternancias", "solicitud", "solicitudes");

    private final int puertoPedido;
    private HttpServer server;
    private ExecutorService executor;
    private JsonObject db;
    private final Map<String, byte[]> ficheros = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** An HTTP error answered as {success:false, error}. */
    private static class Fallo extends RuntimeException {
        final int status;
        private static final long serialVersionUID = 1L;
        Fallo(int status, String mensaje) { super(mensaje); this.status = status; }
    }

    private record Parte(String filename, byte[] datos) {}

    public ApiStandIn(int port) { this.puertoPedido = port; }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puertoPedido), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::atender);
        reset();
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/apibuques/"; }

    /** Puts every table back to the seed and regenerates the seed's files; issued tokens stay valid. */
    public synchronized void reset() {
        InputStream in = ApiStandIn.class.getResourceAsStream("/apistandin-seed.json");
        if (in == null) throw new IllegalStateException("/apistandin-seed.json not on the classpath");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        db = (JsonObject) resolverSeed(seed, null);
        ficheros.clear();
        for (JsonElement e : db.getAsJsonArray("ficheros")) {
            JsonObject f = e.getAsJsonObject();
            int n = f.get("paginas").getAsInt();
            List<List<String>> paginas = new ArrayList<>();
            for (int i = 1; i <= n; i++) paginas.add(List.of(f.get("texto").getAsString() + " - página " + i + " de " + n));
            ficheros.put(f.get("archivo").getAsString(), StandInPdf.crear(paginas));
        }
    }

    public synchronized JsonArray table(String name) { return db.getAsJsonArray(name); }

    // Turns "+Nd"/"-Nd" into dates relative to today and bare file names in *_URL into storage URLs.
    private JsonElement resolverSeed(JsonElement e, String clave) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), resolverSeed(m.getValue(), m.getKey()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolverSeed(x, clave));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.matches("[+-]\\d+d")) return new JsonPrimitive(LocalDate.now().plusDays(Long.parseLong(s.substring(0, s.length() - 1))).toString());
            if (clave != null && clave.endsWith("_URL") && !s.isEmpty()) return new JsonPrimitive(urlFichero(s));
        }
        return e;
    }

    // ---------------------------------------------------------------- HTTP

    private void atender(HttpExchange ex) {
        int status = 200;
        byte[] cuerpo;
        String tipo = "application/json; charset=utf-8";
        try {
            Object r;
            synchronized (this) { r = rutear(ex); }
            if (r instanceof byte[] pdf) {
                cuerpo = pdf;
                tipo = "application/pdf";
            } else {
                cuerpo = GSON.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fallo f) {
            status = f.status;
            cuerpo = error(f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            cuerpo = error(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", tipo);
            ex.sendResponseHeaders(status, cuerpo.length);
            ex.getResponseBody().write(cuerpo);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Object rutear(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/serverstorage/")) {
            usuario(ex);
            byte[] f = ficheros.get(path.substring("/serverstorage/".length()));
            if (f == null || !ex.getRequestMethod().equals("GET")) throw new Fallo(404, "Fichero no encontrado");
            return f;
        }
        if (!path.startsWith("/apibuques/")) throw new Fallo(404, "Ruta no encontrada");
        String ruta = ex.getRequestMethod() + " " + path.substring("/apibuques/".length());
        Map<String, String> q = query(ex);
        if (ruta.equals("GET ping")) return ok();
        if (ruta.equals("POST loginbuque")) return login(cuerpo(ex));
        usuario(ex);
        switch (ruta) {
            case "GET buque": return dashboard();
            case "GET tripulantes": return tripulantes(q.get("enrolado"));
            case "GET tripulante": return tripulanteDetalle(buscar("tripulantes", num(q.get("id"))));
            case "PUT guardatripulante": return guardarTripulante(cuerpo(ex));
            case "POST guardatitulacion": return guardarTitulacion(cuerpo(ex), true);
            case "PUT guardatitulacion": return guardarTitulacion(cuerpo(ex), false);
            case "DELETE borrartitulacion": return borrarTitulacion(num(q.get("idTripulante")), num(q.get("item")));
            case "GET certificados": return mapear("certificados", this::certificado);
            case "GET certificado": return certificado(buscar("certificados", num(q.get("id"))));
            case "PUT guardarcertificado": return guardarCertificado(cuerpo(ex));
            case "GET despachos": return despachos();
            case "POST guardardespacho": return guardarDespacho(cuerpo(ex), true);
            case "PUT guardardespacho": return guardarDespacho(cuerpo(ex), false);
            case "DELETE borrardespacho": return borrar("despachos", num(q.get("id")));
            case "GET rol": return rol();
            case "POST guardarrol": return guardarRol(cuerpo(ex), true);
            case "PUT guardarrol": return guardarRol(cuerpo(ex), false);
            case "DELETE borrarrol": return borrar("roles", num(q.get("id")));
            case "GET alternancias": return mapear("alternancias", this::alternancia);
            case "POST guardaralternancia": return guardarAlternancia(cuerpo(ex), true);
            case "PUT guardaralternancia": return guardarAlternancia(cuerpo(ex), false);
            case "GET buquelistactm": return mapear("ctms", this::ctm);
            case "POST guardarctm": return guardarCtm(cuerpo(ex), true);
            case "PUT guardarctm": return guardarCtm(cuerpo(ex), false);
            case "GET solicitudes": return mapear("solicitudes", JsonObject::deepCopy);
            case "POST guardarsolicitud": return guardarSolicitud(cuerpo(ex), true);
            case "PUT guardarsolicitud": return guardarSolicitud(cuerpo(ex), false);
            case "DELETE borrarsolicitud": return borrarSolicitud(num(q.get("id")));
            case "GET paises": case "GET distritos": case "GET puertos": case "GET titulospesca": case "GET permex":
                return db.getAsJsonArray(ruta.substring(4)).deepCopy();
            case "GET documentos": return documentos();
            case "GET dossier": return dossier();
            case "POST subirpdf": return subirPdf(ex);
            default: throw new Fallo(404, "Endpoint no encontrado: " + ruta);
        }
    }

    private String usuario(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String u = h != null && h.startsWith("Bearer ") ? tokens.get(h.substring(7).trim()) : null;
        if (u == null) throw new Fallo(401, "No autorizado");
        return u;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String par : raw.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject cuerpo(HttpExchange ex) {
        try {
            JsonElement e = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new Fallo(400, "Se esperaba un objeto JSON");
            return e.getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            if (e instanceof Fallo f) throw f;
            throw new Fallo(400, "JSON no válido");
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private static JsonObject ok(int id) {
        JsonObject o = ok();
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject error(String mensaje) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", mensaje);
        return o;
    }

    // ---------------------------------------------------------------- helpers over the state

    private static int num(String s) {
        try { return s == null ? 0 : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static int id(JsonObject r) { return r.get("ID").getAsInt(); }

    private JsonObject buscar(String tabla, int id) {
        for (JsonElement e : db.getAsJsonArray(tabla)) if (id(e.getAsJsonObject()) == id) return e.getAsJsonObject();
        throw new Fallo(404, "No existe " + tabla + " " + id);
    }

    private JsonObject buscarPor(String tabla, String campo, String valor) {
        for (JsonElement e : db.getAsJsonArray(tabla)) {
            JsonElement v = e.getAsJsonObject().get(campo);
            if (valor != null && v != null && !v.isJsonNull() && v.getAsString().equals(valor)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int siguienteId(JsonArray t) {
        int max = 0;
        for (JsonElement e : t) max = Math.max(max, id(e.getAsJsonObject()));
        return max + 1;
    }

    private JsonArray mapear(String tabla, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(tabla)) a.add(f.apply(e.getAsJsonObject()));
        return a;
    }

    private JsonObject borrar(String tabla, int id) {
        db.getAsJsonArray(tabla).remove(buscar(tabla, id));
        return ok(id);
    }

    private JsonObject existente(String tabla, JsonObject b) {
        return buscar(tabla, entero(b, "ID") == null ? 0 : entero(b, "ID"));
    }

    /**
     * Writes the already validated values v into a new record with the next ID (nuevo) or into the
     * one named by the body's ID; a new record gets null for each of the sinValor fields.
     */
    private JsonObject guardar(String tabla, JsonObject b, boolean nuevo, JsonObject v, String... sinValor) {
        JsonObject r;
        if (nuevo) {
            r = new JsonObject();
            r.addProperty("ID", siguienteId(db.getAsJsonArray(tabla)));
            for (String k : sinValor) r.add(k, JsonNull.INSTANCE);
            db.getAsJsonArray(tabla).add(r);
        } else {
            r = existente(tabla, b);
        }
        for (Map.Entry<String, JsonElement> e : v.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    private void desactivarOtros(String tabla, JsonObject activo) {
        if (activo.get("ACTIVO").getAsInt() != 1) return;
        for (JsonElement e : db.getAsJsonArray(tabla)) if (e != activo) e.getAsJsonObject().addProperty("ACTIVO", 0);
    }

    private static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Text for a nullable field: absent or blank is null. */
    private static String texto(JsonObject b, String k) {
        String s = str(b, k);
        return s == null || s.isBlank() ? null : s;
    }

    private static Integer entero(JsonObject b, String k) {
        String s = texto(b, k);
        if (s == null) return null;
        try { return (int) Double.parseDouble(s); } catch (NumberFormatException e) { throw new Fallo(400, k + " no es un número"); }
    }

    /** A boolean or 0/1 flag as sent, stored as Int 1/0. */
    private static int flag(JsonObject b, String k) {
        String s = texto(b, k);
        return s != null && (s.equals("true") || s.equals("1") || s.equals("1.0")) ? 1 : 0;
    }

    /** A date sent as yyyy-MM-dd or dd/MM/yyyy, stored as yyyy-MM-dd; absent or blank is null. */
    private static String fecha(JsonObject b, String k) {
        String s = texto(b, k);
        if (s == null) return null;
        try {
            return (s.contains("/") ? LocalDate.parse(s.trim(), DMY) : LocalDate.parse(s.trim())).toString();
        } catch (DateTimeParseException e) {
            throw new Fallo(400, k + " no es una fecha válida: " + s);
        }
    }

    /** CADUCADO when past, PROXIMO within 30 days, else VIGENTE; "" when there is no date. */
    private static String estado(JsonElement fechaIso) {
        if (fechaIso == null || fechaIso.isJsonNull()) return "";
        LocalDate f = LocalDate.parse(fechaIso.getAsString()), hoy = LocalDate.now();
        if (f.isBefore(hoy)) return "CADUCADO";
        return f.isAfter(hoy.plusDays(30)) ? "VIGENTE" : "PROXIMO";
    }

    private String urlFichero(String archivo) {
        return "http://127.0.0.1:" + getPort() + "/serverstorage/" + archivo;
    }

    /** The record's PDF_URL when the file it names is stored, else null. */
    private String pdf(JsonObject r) {
        String url = str(r, "PDF_URL");
        if (url == null || !url.contains("/serverstorage/")) return null;
        return ficheros.containsKey(url.substring(url.indexOf("/serverstorage/") + "/serverstorage/".length())) ? url : null;
    }

    private String descripcionArte(String clave) {
        JsonObject p = buscarPor("permex", "CLAVE", clave);
        return p == null ? null : p.get("DESCRIPCION").getAsString();
    }

    // ---------------------------------------------------------------- login and dashboard

    private JsonObject login(JsonObject b) {
        for (JsonElement e : db.getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("usuario").getAsString().equals(str(b, "usuario")) && u.get("password").getAsString().equals(str(b, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, u.get("usuario").getAsString());
                JsonObject s = u.deepCopy();
                s.remove("usuario");
                s.remove("password");
                s.addProperty("cbuque", db.getAsJsonObject("buque").get("id").getAsInt());
                s.add("cofradia", db.getAsJsonObject("cofradia").deepCopy());
                s.add("armador", db.getAsJsonObject("armador").deepCopy());
                s.add("buque", db.getAsJsonObject("buque").deepCopy());
                JsonObject r = ok();
                r.addProperty("token", token);
                r.add("session", s);
                r.add("error", JsonNull.INSTANCE);
                return r;
            }
        }
        JsonObject r = error("Usuario o contraseña incorrectos");
        r.add("token", JsonNull.INSTANCE);
        r.add("session", JsonNull.INSTANCE);
        return r;
    }

    private boolean hayActivo(String tabla) {
        for (JsonElement e : db.getAsJsonArray(tabla)) if (e.getAsJsonObject().get("ACTIVO").getAsInt() == 1) return true;
        return false;
    }

    private JsonObject dashboard() {
        JsonObject b = db.getAsJsonObject("buque"), d = new JsonObject(), t = new JsonObject();
        for (String k : List.of("nombre", "matricula", "armador", "rbpcag", "ccfpo", "permex", "nib")) d.add(k, b.get(k));
        for (String k : List.of("eslora", "gt", "potencia")) t.add(k, b.get(k));
        d.add("datos_tecnicos", t);
        int enLista = 0, proximos = 0, caducados = 0;
        for (JsonElement e : db.getAsJsonArray("tripulantes")) if (e.getAsJsonObject().get("LISTA").getAsInt() == 1) enLista++;
        for (JsonElement e : db.getAsJsonArray("certificados")) {
            String s = estado(e.getAsJsonObject().get("FECHA_CADUCIDAD"));
            if (s.equals("PROXIMO")) proximos++;
            if (s.equals("CADUCADO")) caducados++;
        }
        JsonObject certs = new JsonObject(), resumen = new JsonObject(), r = new JsonObject();
        certs.addProperty("proximos", proximos);
        certs.addProperty("caducados", caducados);
        resumen.addProperty("tripulacion_activa", enLista);
        resumen.add("certificados", certs);
        resumen.addProperty("despacho_activo", hayActivo("despachos"));
        resumen.addProperty("rol_activo", hayActivo("roles"));
        resumen.addProperty("alternancia_activa", hayActivo("alternancias"));
        r.add("buque", d);
        r.add("resumen", resumen);
        return r;
    }

    // ---------------------------------------------------------------- crew

    private JsonArray tripulantes(String enrolado) {
        JsonArray a = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("tripulantes")) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            if ("1".equals(enrolado) && t.get("LISTA").getAsInt() != 1) continue;
            for (String k : List.of("ID", "NOMBRE", "NIF", "NAF", "CARGO", "FECHA_EMBARQUE", "FECHA_RECONOCIMIENTO")) o.add(k, t.get(k));
            o.addProperty("ESTADO_MEDICO", estado(t.get("FECHA_RECONOCIMIENTO")));
            o.add("ES_PATRON", t.get("PATRON"));
            o.add("EN_LISTA", t.get("LISTA"));
            a.add(o);
        }
        return a;
    }

    private JsonObject tripulanteDetalle(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("ESTADO_MEDICO", estado(t.get("FECHA_RECONOCIMIENTO")));
        return o;
    }

    private JsonObject guardarTripulante(JsonObject b) {
        JsonObject t = new JsonObject();
        t.addProperty("CARGO", texto(b, "cargo"));
        t.addProperty("TITULO", texto(b, "titulo"));
        t.addProperty("FECHA_EMBARQUE", fecha(b, "fecha_embarque"));
        t.addProperty("FECHA_DESEMBARQUE", fecha(b, "fecha_desembarque"));
        t.addProperty("FECHA_RECONOCIMIENTO", fecha(b, "fecha_reconocimiento"));
        t.addProperty("MOTIVO_DESENROLE", texto(b, "motivo"));
        t.addProperty("PATRON", flag(b, "patron"));
        t.addProperty("LISTA", flag(b, "lista"));
        t.addProperty("ENROLE", flag(b, "enrole"));
        t.addProperty("DESENROLE", flag(b, "desenrole"));
        JsonObject r = buscar("tripulantes", entero(b, "id") == null ? 0 : entero(b, "id"));
        for (Map.Entry<String, JsonElement> e : t.entrySet()) r.add(e.getKey(), e.getValue());
        return ok(id(r));
    }

    private JsonObject guardarTitulacion(JsonObject b, boolean nueva) {
        JsonObject t = buscar("tripulantes", entero(b, "idTripulante") == null ? 0 : entero(b, "idTripulante"));
        JsonArray lista = t.getAsJsonArray("TITULACIONES");
        String cod = texto(b, "codTitulo") == null ? null : String.valueOf(entero(b, "codTitulo"));
        String emision = fecha(b, "fechaEmision"), caducidad = fecha(b, "fechaCaducidad");
        JsonObject tit;
        if (nueva) {
            tit = new JsonObject();
            tit.addProperty("ID", siguienteId(lista));
            lista.add(tit);
        } else {
            Integer item = entero(b, "item");
            tit = null;
            for (JsonElement e : lista) if (item != null && id(e.getAsJsonObject()) == item) tit = e.getAsJsonObject();
            if (tit == null) throw new Fallo(404, "No existe la titulación " + item);
        }
        tit.addProperty("NOMBRE", texto(b, "nombre"));
        tit.addProperty("FECHA_EMISION", emision);
        tit.addProperty("FECHA_CADUCIDAD", caducidad);
        tit.addProperty("TIPO_TITULO", cod);
        JsonObject r = ok(id(t));
        r.addProperty("item", id(tit));
        return r;
    }

    private JsonObject borrarTitulacion(int idTripulante, int item) {
        JsonArray lista = buscar("tripulantes", idTripulante).getAsJsonArray("TITULACIONES");
        for (JsonElement e : lista) {
            if (id(e.getAsJsonObject()) == item) {
                lista.remove(e);
                return ok(idTripulante);
            }
        }
        throw new Fallo(404, "No existe la titulación " + item);
    }

    // ---------------------------------------------------------------- certificates

    private JsonObject certificado(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : List.of("ID", "NOMBRE", "FECHA_EXPEDICION", "FECHA_CADUCIDAD")) o.add(k, c.get(k));
        String url = pdf(c);
        o.addProperty("TIENE_PDF", url != null);
        o.add("PROBLEMAS", c.get("PROBLEMAS"));
        o.addProperty("ESTADO", estado(c.get("FECHA_CADUCIDAD")));
        o.addProperty("PDF_URL", url);
        return o;
    }

    private JsonObject guardarCertificado(JsonObject b) {
        JsonObject c = new JsonObject();
        c.addProperty("NOMBRE", str(b, "NOMBRE"));
        c.addProperty("FECHA_EXPEDICION", fecha(b, "FECHA_EXPEDICION"));
        c.addProperty("FECHA_CADUCIDAD", fecha(b, "FECHA_CADUCIDAD"));
        c.addProperty("PROBLEMAS", entero(b, "PROBLEMAS") == null ? 0 : entero(b, "PROBLEMAS"));
        return ok(id(guardar("certificados", b, false, c)));
    }

    // ---------------------------------------------------------------- dispatches and roll

    /** {activo, historico}: the ACTIVO 1 record with SOLICITUD_URL, the rest without it, newest first. */
    private JsonObject activoEHistorico(String tabla) {
        JsonObject r = new JsonObject();
        r.add("activo", JsonNull.INSTANCE);
        List<JsonObject> hist = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(tabla)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("PDF_URL", pdf(o));
            if (o.get("ACTIVO").getAsInt() == 1 && r.get("activo").isJsonNull()) {
                r.add("activo", o);
            } else {
                o.remove("SOLICITUD_URL");
                hist.add(o);
            }
        }
        hist.sort((x, y) -> String.valueOf(str(y, "FECHA")).compareTo(String.valueOf(str(x, "FECHA"))));
        JsonArray h = new JsonArray();
        hist.forEach(h::add);
        r.add("historico", h);
        return r;
    }

    private JsonObject despachos() { return activoEHistorico("despachos"); }

    private JsonObject guardarDespacho(JsonObject b, boolean nuevo) {
        JsonObject d = new JsonObject();
        d.addProperty("TITULO", str(b, "TITULO") == null ? "" : str(b, "TITULO"));
        d.addProperty("FECHA", fecha(b, "FECHA"));
        d.addProperty("FECHA_CADUCIDAD", fecha(b, "FECHA_CADUCIDAD"));
        d.addProperty("DISTRITO", texto(b, "DISTRITO"));
        d.addProperty("TRIPULANTES", entero(b, "TRIPULANTES"));
        d.addProperty("ACTIVO", flag(b, "ACTIVO"));
        JsonObject r = guardar("despachos", b, nuevo, d, "PDF_URL", "SOLICITUD_URL");
        desactivarOtros("despachos", r);
        return ok(id(r));
    }

    private JsonObject rol() {
        JsonObject r = activoEHistorico("roles");
        JsonArray trip = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("tripulantes")) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            if (t.get("LISTA").getAsInt() != 1) continue;
            for (String k : List.of("ID", "NOMBRE", "CARGO")) o.add(k, t.get(k));
            o.add("ES_PATRON", t.get("PATRON"));
            trip.add(o);
        }
        r.add("tripulacion", trip);
        return r;
    }

    private JsonObject guardarRol(JsonObject b, boolean nuevo) {
        JsonObject r = new JsonObject();
        r.addProperty("TITULO", str(b, "TITULO") == null ? "" : str(b, "TITULO"));
        r.addProperty("FECHA", fecha(b, "FECHA"));
        r.addProperty("ACCION", texto(b, "ACCION") == null ? "E" : texto(b, "ACCION"));
        r.addProperty("CUADRO", texto(b, "CUADRO"));
        r.addProperty("CONDICIONES", texto(b, "CONDICIONES"));
        r.addProperty("COBERTURA_RADIO", texto(b, "COBERTURA_RADIO"));
        r.addProperty("PUERTO_E", entero(b, "PUERTO_E"));
        r.addProperty("PUERTO_S", entero(b, "PUERTO_S"));
        r.addProperty("ACTIVO", flag(b, "ACTIVO"));
        JsonObject rol = guardar("roles", b, nuevo, r, "PDF_URL", "SOLICITUD_URL");
        desactivarOtros("roles", rol);
        return ok(id(rol));
    }

    // ---------------------------------------------------------------- alternancias and CTM

    private JsonObject alternancia(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : List.of("ID", "FECHA", "FECHA_CADUCIDAD", "ARTE_CODIGO")) o.add(k, a.get(k));
        o.addProperty("ARTE_DESCRIPCION", descripcionArte(str(a, "ARTE_CODIGO")));
        for (String k : List.of("TRIPULANTES", "NUMERO_DOCUMENTO")) o.add(k, a.get(k));
        o.addProperty("PDF_URL", pdf(a));
        o.add("ACTIVO", a.get("ACTIVO"));
        return o;
    }

    private JsonObject guardarAlternancia(JsonObject b, boolean nueva) {
        JsonObject a = new JsonObject();
        a.addProperty("NUMERO_DOCUMENTO", str(b, "NUMERO_DOCUMENTO") == null ? "" : str(b, "NUMERO_DOCUMENTO"));
        a.addProperty("ARTE_CODIGO", str(b, "ARTE") == null ? "" : str(b, "ARTE"));
        a.addProperty("FECHA", fecha(b, "FECHA"));
        a.addProperty("FECHA_CADUCIDAD", fecha(b, "FECHA_CADUCIDAD"));
        a.addProperty("TRIPULANTES", entero(b, "TRIPULANTES") == null ? 0 : entero(b, "TRIPULANTES"));
        a.addProperty("ACTIVO", flag(b, "ACTIVO"));
        return ok(id(guardar("alternancias", b, nueva, a, "PDF_URL")));
    }

    private JsonObject ctm(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : List.of("ID", "FECHA", "FECHA_INICIO", "FECHA_FIN", "DESTINO", "ARTE", "RENUNCIA", "ARTE_RENUNCIA")) o.add(k, c.get(k));
        String url = pdf(c);
        o.addProperty("TIENE_PDF", url == null ? "" : "S");
        for (String k : List.of("ESTADO", "NUMERO_RESOLUCION", "ACTIVO")) o.add(k, c.get(k));
        o.addProperty("ARTE_DESCRIPCION", descripcionArte(str(c, "ARTE")));
        o.addProperty("PDF_URL", url);
        return o;
    }

    private JsonObject guardarCtm(JsonObject b, boolean nuevo) {
        JsonObject c = new JsonObject();
        for (String k : List.of("FECHA", "FECHA_INICIO", "FECHA_FIN")) c.addProperty(k, fecha(b, k) == null ? "" : fecha(b, k));
        c.addProperty("DESTINO", str(b, "DESTINO") == null ? "" : str(b, "DESTINO"));
        c.addProperty("ARTE", str(b, "ARTE") == null ? "" : str(b, "ARTE"));
        c.addProperty("RENUNCIA", flag(b, "RENUNCIA"));
        c.addProperty("ARTE_RENUNCIA", flag(b, "RENUNCIA") == 1 && str(b, "ARTE_RENUNCIA") != null ? str(b, "ARTE_RENUNCIA") : "");
        c.addProperty("ESTADO", nuevo || entero(b, "ESTADO") == null ? 1 : entero(b, "ESTADO"));
        c.addProperty("NUMERO_RESOLUCION", nuevo || str(b, "NUMERO_RESOLUCION") == null ? "" : str(b, "NUMERO_RESOLUCION"));
        c.addProperty("ACTIVO", flag(b, "ACTIVO"));
        return ok(id(guardar("ctms", b, nuevo, c, "PDF_URL")));
    }

    // ---------------------------------------------------------------- requests

    private JsonObject guardarSolicitud(JsonObject b, boolean nueva) {
        if (!nueva && existente("solicitudes", b).get("ESTADO").getAsInt() != 1) throw new Fallo(409, "Solo se edita una solicitud en estado 1");
        JsonObject s = new JsonObject();
        if (nueva) {
            s.addProperty("FECHA_SOL", LocalDate.now().toString());
            s.addProperty("ESTADO", 1);
        }
        String tipo = texto(b, "TIPO") == null ? "G" : texto(b, "TIPO");
        s.addProperty("TIPO", tipo);
        s.addProperty("SUBTIPO", texto(b, "SUBTIPO"));
        s.addProperty("URGENTE", flag(b, "URGENTE") == 1);
        for (String k : List.of("OBSERVACIONES", "NOMBRE", "NIF", "NAF", "NACIONALIDAD", "MOTIVO", "CARGO")) s.addProperty(k, texto(b, k));
        for (String k : List.of("TRIPULANTE_ID", "PUERTO", "TITULO_ID")) s.addProperty(k, entero(b, k));
        for (String k : List.of("FECHA_RECONOCIMIENTO", "FECHA_ENROLE", "FECHA_DESENROLE", "FECHA_DESPACHO")) s.addProperty(k, fecha(b, k));
        if (tipo.equals("D") && entero(b, "TRIPULANTE_ID") != null) {
            // the screen sends only the crew member's id and name; the list shows NOMBRE - CARGO
            JsonObject t = buscar("tripulantes", entero(b, "TRIPULANTE_ID"));
            for (String k : List.of("NOMBRE", "NIF", "NAF", "CARGO")) if (s.get(k).isJsonNull()) s.add(k, t.get(k));
        }
        return ok(id(guardar("solicitudes", b, nueva, s, "RESPOSTA_URL")));
    }

    private JsonObject borrarSolicitud(int id) {
        if (buscar("solicitudes", id).get("ESTADO").getAsInt() != 1) throw new Fallo(409, "Solo se borra una solicitud en estado 1");
        return borrar("solicitudes", id);
    }

    // ---------------------------------------------------------------- documents, dossier and files

    private JsonArray documentos() {
        JsonArray a = new JsonArray();
        Object[][] tipos = {
            {"certificados", "CERTIFICADO", "NOMBRE", "FECHA_EXPEDICION"},
            {"despachos", "DESPACHO", "TITULO", "FECHA"},
            {"roles", "ROL", "TITULO", "FECHA"},
            {"alternancias", "ALTERNANCIA", "NUMERO_DOCUMENTO", "FECHA"},
            {"dossieres", "DOSSIER", "TITULO", "FECHA"}};
        for (Object[] t : tipos) {
            for (JsonElement e : db.getAsJsonArray((String) t[0])) {
                JsonObject r = e.getAsJsonObject();
                String url = pdf(r);
                if (url == null) continue;
                JsonObject d = new JsonObject();
                d.addProperty("ID", t[1] + "-" + id(r));
                d.addProperty("TITULO", str(r, (String) t[2]));
                d.addProperty("TIPO", (String) t[1]);
                d.addProperty("FECHA", str(r, (String) t[3]));
                d.addProperty("PDF_URL", url);
                a.add(d);
            }
        }
        return a;
    }

    private JsonObject dossier() {
        JsonObject b = db.getAsJsonObject("buque");
        List<String> l = new ArrayList<>();
        l.add("Dossier del buque " + str(b, "nombre") + " - " + LocalDate.now());
        l.add("");
        l.add("Matrícula: " + str(b, "matricula") + "   NIB: " + str(b, "nib") + "   CCFPO: " + str(b, "ccfpo"));
        l.add("Armador: " + str(b, "armador") + "   RBPCAG: " + str(b, "rbpcag") + "   PERMEX: " + str(b, "permex"));
        l.add("Eslora: " + str(b, "eslora") + "   GT: " + str(b, "gt") + "   Potencia: " + str(b, "potencia"));
        l.add("");
        l.add("TRIPULACIÓN");
        for (JsonElement e : db.getAsJsonArray("tripulantes")) {
            JsonObject t = e.getAsJsonObject();
            l.add("- " + str(t, "NOMBRE") + " (" + str(t, "NIF") + "), " + (str(t, "CARGO") == null ? "sin cargo" : str(t, "CARGO"))
                    + ", en lista: " + (t.get("LISTA").getAsInt() == 1 ? "sí" : "no")
                    + ", reconocimiento: " + str(t, "FECHA_RECONOCIMIENTO") + " " + estado(t.get("FECHA_RECONOCIMIENTO")));
        }
        l.add("");
        l.add("CERTIFICADOS");
        for (JsonElement e : db.getAsJsonArray("certificados")) {
            JsonObject c = e.getAsJsonObject();
            l.add("- " + str(c, "NOMBRE") + ": caduca " + str(c, "FECHA_CADUCIDAD") + " " + estado(c.get("FECHA_CADUCIDAD")));
        }
        List<List<String>> paginas = new ArrayList<>();
        for (int i = 0; i < l.size(); i += StandInPdf.LINEAS_POR_PAGINA) paginas.add(l.subList(i, Math.min(l.size(), i + StandInPdf.LINEAS_POR_PAGINA)));
        JsonArray dossieres = db.getAsJsonArray("dossieres");
        int id = siguienteId(dossieres);
        String archivo = "dossier_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")) + "_" + id + ".pdf";
        ficheros.put(archivo, StandInPdf.crear(paginas));
        JsonObject d = new JsonObject();
        d.addProperty("ID", id);
        d.addProperty("TITULO", "Dossier del buque " + str(b, "nombre"));
        d.addProperty("FECHA", LocalDate.now().toString());
        d.addProperty("PDF_URL", urlFichero(archivo));
        dossieres.add(d);
        JsonObject r = new JsonObject();
        r.addProperty("archivo", archivo);
        return r;
    }

    private JsonObject subirPdf(HttpExchange ex) {
        Map<String, Parte> partes = multipart(ex);
        Parte tipo = partes.get("tipo"), id = partes.get("id"), fichero = partes.get("pdf");
        if (tipo == null || id == null || fichero == null) throw new Fallo(400, "Faltan partes id, tipo o pdf");
        String t = new String(tipo.datos(), StandardCharsets.UTF_8).trim();
        String tabla = TABLA_DE_TIPO.get(t);
        if (tabla == null) throw new Fallo(400, "Tipo desconocido: " + t);
        JsonObject r = buscar(tabla, num(new String(id.datos(), StandardCharsets.UTF_8)));
        String nombre = fichero.filename() == null || fichero.filename().isBlank() ? "documento.pdf" : fichero.filename();
        String archivo = t + "_" + id(r) + "_" + nombre.replaceAll("[^A-Za-z0-9._-]", "_");
        ficheros.put(archivo, fichero.datos());
        r.addProperty("PDF_URL", urlFichero(archivo));
        JsonObject o = ok(id(r));
        o.addProperty("archivo", archivo);
        o.addProperty("PDF_URL", urlFichero(archivo));
        return o;
    }

    private static Map<String, Parte> multipart(HttpExchange ex) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct == null ? "" : ct);
        if (!m.find()) throw new Fallo(400, "Content-Type multipart sin boundary");
        byte[] cuerpo;
        try { cuerpo = ex.getRequestBody().readAllBytes(); } catch (IOException e) { throw new Fallo(400, "Cuerpo ilegible"); }
        byte[] delim = ("--" + m.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] finCabeceras = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Parte> partes = new HashMap<>();
        int pos = indexOf(cuerpo, delim, 0);
        while (pos >= 0) {
            int ini = pos + delim.length + 2; // the delimiter and its CRLF
            int sig = indexOf(cuerpo, delim, ini);
            int sep = indexOf(cuerpo, finCabeceras, ini);
            if (sig < 0 || sep < 0 || sep > sig) break;
            String cabeceras = new String(cuerpo, ini, sep - ini, StandardCharsets.UTF_8);
            Matcher nombre = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(cabeceras);
            Matcher fichero = Pattern.compile("filename=\"([^\"]*)\"").matcher(cabeceras);
            if (nombre.find()) {
                partes.put(nombre.group(1), new Parte(fichero.find() ? fichero.group(1) : null,
                        Arrays.copyOfRange(cuerpo, sep + finCabeceras.length, Math.max(sep + finCabeceras.length, sig - 2))));
            }
            pos = sig;
        }
        return partes;
    }

    private static int indexOf(byte[] a, byte[] b, int desde) {
        outer:
        for (int i = Math.max(0, desde); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
