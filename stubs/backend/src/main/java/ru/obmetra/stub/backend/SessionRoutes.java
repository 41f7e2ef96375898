// Stand-in for the app's server: SessionApi (/app-session-scope, /app-session POST/PUT, /app-session-push-token).
// The session request body is signed by the app's SigningManager; a wrong "sign" is refused; an app older than the
// seed's settings.minAppVersionCode gets the 426 that asks for an update.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class SessionRoutes {

    private SessionRoutes() {
    }

    static void register(Router router, BackendState state) {
        router.open("GET", "/app-session-scope", r -> {
            int partnerId = r.requiredInt("partnerID");
            ObjectNode partner = state.seed().partner(partnerId);
            if (partner == null) throw ApiError.notFound("Партнёр " + partnerId + " не найден");
            ObjectNode out = Json.obj();
            out.put("value", state.seed().section("settings").path("pinRequired").asBoolean());
            ObjectNode p = (ObjectNode) Views.expand(partner, r.baseUrl());
            p.set("appVersion", Views.expand(state.seed().section("appVersion"), r.baseUrl()));
            out.set("partner", p);
            return out;
        });

        router.open("POST", "/app-session", r -> {
            JsonNode body = r.json;
            if (body == null || !body.isObject()) throw ApiError.badRequest("Ожидается JSON с данными сессии");
            Settings settings = state.settings();
            if (settings.verifySignatures() && settings.secret() != null) {
                String sign = Json.text(body, "sign");
                if (sign == null || !sign.equals(Signing.bodySignature(settings.secret(), body))) {
                    state.log("session request refused: its sign does not match the body");
                    throw new ApiError(ApiError.FORBIDDEN, "Неверная подпись запроса");
                }
            }
            int partnerId = Json.integer(body, "partnerID", -1);
            if (state.seed().partner(partnerId) == null) throw ApiError.notFound("Партнёр " + partnerId + " не найден");
            checkVersion(state, Json.text(body, "versionApp"));
            Session s = state.newSession();
            s.partnerId = partnerId;
            s.networkType = Json.text(body, "networkType");
            s.appMarketId = body.hasNonNull("appMarketID") ? body.get("appMarketID").asInt() : null;
            s.versionApp = Json.text(body, "versionApp");
            s.androidId = Json.text(body, "androidID");
            s.referralCode = Json.text(body, "referralCode");
            s.createRequest = body.deepCopy();
            Records.Referrer referrer = state.referrerByCode(s.referralCode);
            if (referrer != null) referrer.referralsCounter++;
            state.log("session " + s.id + " created for partner " + partnerId + " (token " + s.token + ")");
            return session(s);
        });

        router.session("PUT", "/app-session", r -> {
            String version = r.required("versionApp");
            checkVersion(state, version);
            r.session().versionApp = version;
            return session(r.session());
        });

        router.session("POST", "/app-session-push-token", r -> {
            r.session().pushToken = r.required("pushToken");
            return Json.obj().put("pushToken", r.session().pushToken);
        });
    }

    static ObjectNode session(Session s) {
        return Json.obj().put("appSessionID", s.id).put("token", s.token).put("WSHash", s.eventHash).put("WSHashRoom", s.roomHash);
    }

    /** 426 when the app's version code is below settings.minAppVersionCode. */
    private static void checkVersion(BackendState state, String versionApp) {
        int min = state.seed().section("settings").path("minAppVersionCode").asInt(0);
        if (versionApp == null || min <= 0) return;
        String digits = versionApp.replaceAll("^\\D*(\\d+).*$", "$1");
        if (!digits.matches("\\d+")) return;
        if (Long.parseLong(digits) < min) {
            throw new ApiError(ApiError.UPGRADE_REQUIRED, ApiError.UPGRADE_REQUIRED,
                    "Версия приложения устарела. Обновите приложение, чтобы продолжить", null);
        }
    }
}
