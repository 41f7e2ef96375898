// Stand-in for the app's server: CommonApi (/phone-codes, /commission, /companies, /content-texts,
// /content-finishing-text, /history, /activation-last-status, /variables), FaqApi (/faq) and TrackerApi (/report).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class CommonRoutes {

    private CommonRoutes() {
    }

    static void register(Router router, BackendState state) {
        router.open("GET", "/phone-codes", r -> Views.expand(state.seed().list("phoneCodes"), r.baseUrl()));

        router.open("GET", "/commission", r -> Views.expand(state.seed().section("commission"), r.baseUrl()));

        router.open("GET", "/companies", r -> Views.expand(state.seed().list("companies"), r.baseUrl()));

        router.open("GET", "/variables", r -> Views.expand(state.seed().section("variables"), r.baseUrl()));

        router.open("GET", "/faq", r -> Views.expand(state.seed().list("faq"), r.baseUrl()));

        router.open("POST", "/report", r -> {
            String report = r.param("response");
            state.addReport(report == null ? "" : report);
            state.log("error report received (" + (report == null ? 0 : report.length()) + " chars)");
            return Json.obj().put("received", true);
        });

        router.open("GET", "/content-texts", r -> {
            int type = r.requiredInt("documentTypeID");
            JsonNode ids = Json.parse(r.required("identifiers"));
            if (ids == null || !ids.isArray()) throw ApiError.badRequest("identifiers должен быть JSON-массивом");
            Session session = r.token() == null ? null : state.sessionByToken(r.token());
            ArrayNode out = Json.arr();
            for (JsonNode id : ids) {
                JsonNode text = text(state, type, id.asText());
                if (text == null) continue;
                String value = text.isTextual() ? fill(state, session, type, text.asText()) : Json.write(text);
                out.addObject().put("identifier", id.asText()).put("value", value);
            }
            return out;
        });

        router.open("GET", "/content-finishing-text", r -> {
            int type = r.requiredInt("finishingTypeID");
            JsonNode texts = state.seed().section("finishingTexts");
            JsonNode t = texts.has(String.valueOf(type)) ? texts.get(String.valueOf(type)) : texts.path("default");
            Session session = r.token() == null ? null : state.sessionByToken(r.token());
            // the text is about whichever of the session's activation and service was started last
            boolean card = session != null && session.activation != null
                    && (session.service == null || !session.activation.created.isBefore(session.service.created));
            int subject = card ? 10 : 0;
            return Json.obj().put("title", fill(state, session, subject, t.path("title").asText()))
                    .put("description", fill(state, session, subject, t.path("description").asText()));
        });

        router.session("GET", "/history", r -> {
            ArrayNode out = Json.arr();
            List<Activation> all = new ArrayList<>(r.session().allActivations());
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).stateId != Activation.NEW) out.add(history(state, all.get(i), r.baseUrl()));
            }
            return out;
        });

        router.session("GET", "/activation-last-status", r -> {
            List<Activation> all = r.session().allActivations();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).stateId != Activation.NEW) return history(state, all.get(i), r.baseUrl());
            }
            throw ApiError.notFound("Активаций ещё не было");
        });
    }

    static ObjectNode history(BackendState state, Activation a, String base) {
        ObjectNode h = Json.obj();
        h.put("ICCID", a.iccid != null ? a.iccid : a.phone);
        h.put("contractFile", a.isFinished() ? base + "/documents/contract/" + a.id : null);
        h.put("MNPFile", a.mnpPhone != null ? base + "/documents/mnp/" + a.id : null);
        h.put("stateTitle", state.seed().section("stateTitles").path("card").path(String.valueOf(a.stateId)).asText("Статус " + a.stateId));
        return h;
    }

    /** The text of a document identifier for a document type (texts.<type> over texts.default), or null. */
    static JsonNode text(BackendState state, int type, String identifier) {
        JsonNode texts = state.seed().section("texts");
        JsonNode own = texts.path(String.valueOf(type)).get(identifier);
        return own != null ? own : texts.path("default").get(identifier);
    }

    /** Puts the session's activation (document type 10, SIM) or service data into a text's {placeholders}. */
    static String fill(BackendState state, Session session, int documentType, String text) {
        Seed seed = state.seed();
        String id = "", name = "", phone = "", tariff = "", price = "", operator = "", address = "", company = "", iccid = "";
        boolean card = documentType == 10;
        if (session != null && card && session.activation != null) {
            Activation a = session.activation;
            id = String.valueOf(a.id);
            name = a.user.fullName();
            phone = a.phone != null ? "+" + a.phone : a.contactPhone != null ? a.contactPhone : "";
            JsonNode t = Views.tariffNode(seed, a.tariffId);
            tariff = t == null ? "" : t.path("title").asText();
            price = String.valueOf(Flows.activationPrice(state, a));
            JsonNode op = seed.byId("operators", "operatorId", a.operatorId);
            operator = op == null ? "" : op.path("title").asText();
            iccid = a.iccid == null ? "" : a.iccid;
            address = a.user.documents.getOrDefault("Address", a.address == null ? "" : a.address);
        } else if (session != null && session.service != null) {
            ServiceOrder s = session.service;
            id = String.valueOf(s.id);
            name = s.user.fullName().isBlank() ? (s.fullName == null ? "" : s.fullName) : s.user.fullName();
            phone = s.phone == null ? "" : "+" + s.phone;
            JsonNode t = Views.tariffNode(seed, s.tariffId);
            tariff = t == null ? "" : t.path("title").asText();
            price = String.valueOf(Flows.servicePrice(state, s));
            JsonNode op = seed.byId("operators", "operatorId", s.operatorId);
            operator = op == null ? "" : op.path("title").asText();
            address = s.address == null ? "" : s.address;
            JsonNode c = seed.byId("companies", "companyID", s.companyId);
            company = c == null ? "" : c.path("title").asText();
        }
        if (session != null && company.isEmpty()) {
            JsonNode partner = seed.partner(session.partnerId);
            company = partner == null ? "" : partner.path("title").asText();
        }
        if (operator.isEmpty() && session != null) {
            JsonNode partner = seed.partner(session.partnerId);
            JsonNode op = partner == null ? null : seed.byId("operators", "operatorId", partner.path("operatorID").asInt());
            operator = op == null ? "" : op.path("title").asText();
        }
        return text.replace("{id}", id).replace("{date}", LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")))
                .replace("{name}", name.isBlank() ? "—" : name).replace("{phone}", phone).replace("{tariff}", tariff)
                .replace("{price}", price).replace("{operator}", operator).replace("{address}", address)
                .replace("{company}", company).replace("{iccid}", iccid).replace("{base}", state.baseUrl());
    }
}
