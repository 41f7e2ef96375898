// Stand-in for the app's server: one parsed HTTP request (query, form fields, multipart text parts and files,
// JSON body, the session token and signature headers that IdWorldRequestInterceptor adds).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** A file part of a multipart body. */
    public record Upload(String field, String filename, String contentType, byte[] bytes) {
    }

    public final String method;
    public final String path;
    /** The query exactly as sent (still encoded), or null. */
    public final String rawQuery;
    public final Map<String, List<String>> query;
    public final Map<String, String> fields;
    public final Map<String, Upload> files;
    public final Map<String, String> headers;
    public final String body;
    public final JsonNode json;

    /** Filled by the router: the path variables of the matched route. */
    final Map<String, String> pathVars = new LinkedHashMap<>();
    /** Filled by the router for routes that need a session. */
    Session session;

    Req(String method, String path, String rawQuery, Map<String, List<String>> query, Map<String, String> fields,
        Map<String, Upload> files, Map<String, String> headers, String body, JsonNode json) {
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery;
        this.query = Collections.unmodifiableMap(query);
        this.fields = Collections.unmodifiableMap(fields);
        this.files = Collections.unmodifiableMap(files);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
        this.json = json;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String token() {
        String t = header("token");
        return t == null || t.isBlank() ? null : t;
    }

    /** "http://host:port" as the client addressed this server. */
    public String baseUrl() {
        String host = header("host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    public String queryParam(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** A form field or multipart text part, else a query parameter, else a JSON body field. */
    public String param(String name) {
        if (fields.containsKey(name)) return fields.get(name);
        String q = queryParam(name);
        if (q != null) return q;
        return json != null && json.isObject() ? Json.text(json, name) : null;
    }

    public String paramOrEmpty(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    public String required(String name) {
        String v = param(name);
        if (v == null || v.isBlank()) throw ApiError.badRequest("Не заполнено поле " + name);
        return v.trim();
    }

    public int requiredInt(String name) {
        String v = required(name);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Параметр " + name + " должен быть числом");
        }
    }

    public Integer optInt(String name) {
        String v = param(name);
        if (v == null || v.isBlank()) return null;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Параметр " + name + " должен быть числом");
        }
    }

    public Double optDouble(String name) {
        String v = param(name);
        if (v == null || v.isBlank()) return null;
        try {
            return Double.parseDouble(v.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Параметр " + name + " должен быть числом");
        }
    }

    public Upload file(String name) {
        Upload u = files.get(name);
        return u == null || u.bytes().length == 0 ? null : u;
    }

    public String pathVar(String name) {
        return pathVars.get(name);
    }

    public Session session() {
        return session;
    }
}
