// Stand-in for the app's server: the route table (method + path with {vars}) and the BaseResponse envelope
// ({"status":"success","data":...} with data never null; errors as ApiError describes).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Router {

    /** Computes the data of an answer (a JsonNode, or a Raw answer for pages and files). */
    @FunctionalInterface
    public interface Handler {
        Object handle(Req req);
    }

    /** An answer that is not a BaseResponse envelope: a page, a redirect, a file or a bare JSON document. */
    public record Raw(int status, String contentType, byte[] body, Map<String, String> headers) {
        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), Map.of());
        }

        public static Raw redirect(String location) {
            return new Raw(302, "text/html; charset=utf-8", new byte[0], Map.of("Location", location));
        }

        public static Raw bytes(String contentType, byte[] bytes) {
            return new Raw(200, contentType, bytes, Map.of());
        }

        public static Raw json(int status, JsonNode node) {
            return new Raw(status, "application/json; charset=utf-8", Json.write(node).getBytes(StandardCharsets.UTF_8), Map.of());
        }
    }

    private record Route(String method, String[] segments, boolean needsSession, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();
    private final BackendState state;

    Router(BackendState state) {
        this.state = state;
    }

    /** A route that needs no session (session tables, reference lists, pages). */
    public void open(String method, String path, Handler handler) {
        routes.add(new Route(method, split(path), false, handler));
    }

    /** A route that answers 401 unless the "token" header names a live session. */
    public void session(String method, String path, Handler handler) {
        routes.add(new Route(method, split(path), true, handler));
    }

    private static String[] split(String path) {
        return path.replaceAll("^/+", "").split("/", -1);
    }

    /** Finds the route and runs it; returns the answer as a Raw. */
    Raw dispatch(Req req) {
        String[] parts = req.path.replaceAll("^/+", "").split("/", -1);
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> vars = match(route.segments, parts);
            if (vars == null) continue;
            pathKnown = true;
            if (!route.method.equals(req.method)) continue;
            req.pathVars.putAll(vars);
            try {
                if (route.needsSession) {
                    String token = req.token();
                    Session session = token == null ? null : state.sessionByToken(token);
                    if (session == null) throw ApiError.unauthorized("Сессия не найдена, перезапустите приложение");
                    req.session = session;
                }
                Object result = route.handler.handle(req);
                if (result instanceof Raw raw) return raw;
                JsonNode data = result instanceof JsonNode node ? node : Json.MAPPER.valueToTree(result);
                if (data == null || data.isNull() || data.isMissingNode()) data = Json.obj();
                return Raw.json(200, success(data));
            } catch (ApiError e) {
                return Raw.json(e.httpStatus, error(e));
            }
        }
        ApiError e = pathKnown ? new ApiError(405, "Метод " + req.method + " не поддерживается для " + req.path)
                : ApiError.notFound("Нет такого метода: " + req.method + " " + req.path);
        return Raw.json(e.httpStatus, error(e));
    }

    private static Map<String, String> match(String[] pattern, String[] parts) {
        if (pattern.length != parts.length) return null;
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                if (parts[i].isEmpty()) return null;
                vars.put(p.substring(1, p.length() - 1), parts[i]);
            } else if (!p.equals(parts[i])) {
                return null;
            }
        }
        return vars;
    }

    static ObjectNode success(JsonNode data) {
        ObjectNode env = Json.obj();
        env.put("status", "success");
        env.set("data", data);
        env.putNull("error");
        return env;
    }

    static ObjectNode error(ApiError e) {
        ObjectNode env = Json.obj();
        env.put("status", "error");
        env.putNull("data");
        ObjectNode err = env.putObject("error");
        err.put("message", e.getMessage());
        err.put("errorCode", e.code);
        var list = err.putArray("errorData");
        for (String d : e.details) list.addObject().put("message", d);
        return env;
    }
}
