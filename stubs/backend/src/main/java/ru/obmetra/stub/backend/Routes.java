// Stand-in for the app's server: registers every route group and holds the checks the groups share.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;

final class Routes {

    private Routes() {
    }

    static void registerAll(Router router, BackendState state) {
        SessionRoutes.register(router, state);
        CommonRoutes.register(router, state);
        SimRoutes.register(router, state);
        ServiceRoutes.register(router, state);
        SellerRoutes.register(router, state);
        RepresenterRoutes.register(router, state);
        ReferrerRoutes.register(router, state);
        SupportRoutes.register(router, state);
        MoneyRoutes.register(router, state);
        SuggestionRoutes.register(router, state);
        PageRoutes.register(router, state);
    }

    static Activation activation(Req r) {
        Activation a = r.session().activation;
        if (a == null) throw ApiError.notFound("Активация не найдена, начните заново");
        return a;
    }

    /** An activation the subscriber may still change (not sent to the operator yet). */
    static Activation openActivation(Req r) {
        Activation a = activation(r);
        if (a.isFinished()) throw new ApiError(ApiError.CONFLICT, "Заявка уже отправлена, изменить её нельзя");
        return a;
    }

    static ServiceOrder service(Req r) {
        ServiceOrder s = r.session().service;
        if (s == null) throw ApiError.notFound("Заявка не найдена, начните заново");
        return s;
    }

    static ServiceOrder openService(Req r) {
        ServiceOrder s = service(r);
        if (s.isFinished()) throw new ApiError(ApiError.CONFLICT, "Заявка уже отправлена, изменить её нельзя");
        return s;
    }

    /** A JSON object sent as text in a form field or part, e.g. document_data. */
    static JsonNode jsonPart(Req r, String name) {
        String text = r.param(name);
        if (text == null || text.isBlank()) return null;
        JsonNode node = Json.parse(text);
        if (node == null) throw ApiError.badRequest("Поле " + name + " должно быть JSON");
        return node;
    }

    static String phone(Req r, String name) {
        String p = BackendState.normalizePhone(r.required(name));
        if (p.length() < 10 || p.length() > 15) throw ApiError.badRequest("Неверный номер телефона");
        return p;
    }
}
