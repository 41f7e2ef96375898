// Stand-in for the app's server: renders what it keeps into the JSON the app's DTOs read (keys as their
// @SerializedName say: ActivationData, Activation, Service, Tariff, Operator, SalePoint, MessageChat...).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Views {

    private Views() {
    }

    /** Replaces {base} with the server's address in every text of a copy of the node. */
    static JsonNode expand(JsonNode node, String base) {
        if (node == null) return null;
        if (node.isTextual()) return TextNode.valueOf(node.asText().replace("{base}", base));
        if (node.isObject()) {
            ObjectNode out = Json.obj();
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                out.set(e.getKey(), expand(e.getValue(), base));
            }
            return out;
        }
        if (node.isArray()) {
            ArrayNode out = Json.arr();
            for (JsonNode n : node) out.add(expand(n, base));
            return out;
        }
        return node.deepCopy();
    }

    // ---------------------------------------------------------------- reference data

    static ObjectNode operator(Seed seed, Integer id, String base) {
        JsonNode op = seed.byId("operators", "operatorId", id);
        if (op == null) return null;
        ObjectNode out = (ObjectNode) expand(op, base);
        out.remove("regions");
        return out;
    }

    static ObjectNode tariff(Seed seed, JsonNode t, String base) {
        if (t == null) return null;
        ObjectNode out = (ObjectNode) expand(t, base);
        JsonNode op = seed.byId("operators", "operatorId", t.path("operatorID").asInt());
        if (op != null) {
            out.put("operatorTitle", op.path("title").asText());
            out.put("operatorFile", op.path("logoFile").asText().replace("{base}", base));
        }
        out.set("currency", seed.root().path("currency").deepCopy());
        for (String flag : List.of("internetUnlim", "minutesUnlim", "smsUnlim")) {
            if (!out.has(flag)) out.put(flag, false);
        }
        if (!out.has("file")) out.put("file", base + "/documents/tariff/" + t.path("tariffID").asInt());
        out.remove("serviceTypeID");
        return out;
    }

    static JsonNode tariffNode(Seed seed, Integer id) {
        if (id == null) return null;
        JsonNode t = seed.byId("tariffs", "tariffID", id);
        return t != null ? t : seed.byId("serviceTariffs", "tariffID", id);
    }

    static ObjectNode currency(Seed seed) {
        return (ObjectNode) seed.root().path("currency").deepCopy();
    }

    // ---------------------------------------------------------------- subscriber

    static ObjectNode user(Records.UserData u) {
        ObjectNode out = Json.obj();
        ArrayNode docs = out.putArray("document");
        u.documents.forEach((k, v) -> docs.addObject().put("label", k).put("value", v));
        out.put("userStateID", u.stateId);
        if (u.sourceId == null) out.putNull("userDataSourceID");
        else out.put("userDataSourceID", u.sourceId);
        return out;
    }

    static ObjectNode progress(Seed seed, String kind, int stateId, List<Integer> order) {
        ObjectNode out = Json.obj();
        out.put("title", seed.section("stateTitles").path(kind).path(String.valueOf(stateId)).asText("Статус " + stateId));
        int index = order.indexOf(stateId);
        out.put("progress", index < 0 ? 0f : (float) (index + 1) / order.size());
        return out;
    }

    private static final List<Integer> CARD_ORDER = List.of(Activation.NEW, Activation.SIM_ID, Activation.PHONE, Activation.SELECT_TARIFF,
            Activation.FRONT_PHOTO, Activation.PASSPORT, Activation.PASSPORT_ADDRESS, Activation.SIGNATURE, Activation.PAYMENT,
            Activation.COMPLETE, Activation.CONFIRMED);
    private static final List<Integer> SERVICE_ORDER = List.of(ServiceOrder.NEW, ServiceOrder.COMPANY_UPDATE, ServiceOrder.PHONE_UPDATE,
            ServiceOrder.PHONE_CONFIRMED, ServiceOrder.TARIFF, ServiceOrder.PHOTO, ServiceOrder.PASSPORT, ServiceOrder.PASSPORT_ADDRESS,
            ServiceOrder.SIGNATURE, ServiceOrder.PAYMENT, ServiceOrder.COMPLETE, ServiceOrder.CONFIRMED);

    // ---------------------------------------------------------------- activation

    /** The Activation wrapper of GET /activation and every activation step: the activation and the partner's flow flags. */
    static ObjectNode activationWrapper(BackendState state, Session session, String base) {
        Seed seed = state.seed();
        JsonNode flow = seed.section("activationFlow");
        Activation a = session.activation;
        ObjectNode w = Json.obj();
        if (a == null) w.putNull("activation");
        else w.set("activation", activationData(state, a, base));
        w.put("MNPEnabled", flow.path("MNPEnabled").asBoolean());
        w.put("checkPhone", a != null && a.typeId == Activation.TYPE_ESIM ? 0 : flow.path("checkPhone").asInt());
        w.put("checkOrder", flow.path("checkOrder").asInt());
        w.put("regionChooseEnabled", flow.path("regionChooseEnabled").asBoolean());
        w.put("tariffChooseEnabled", flow.path("tariffChooseEnabled").asBoolean());
        w.put("contractScreen", flow.path("contractScreen").asBoolean());
        w.put("contractOptionsScreen", flow.path("contractOptionsScreen").asBoolean());
        JsonNode partner = seed.partner(session.partnerId);
        w.put("partnerName", partner == null ? "" : partner.path("title").asText());
        w.put("sellerAuthTypeID", flow.path("sellerAuthTypeID").asInt());
        return w;
    }

    static ObjectNode activationData(BackendState state, Activation a, String base) {
        Seed seed = state.seed();
        JsonNode flow = seed.section("activationFlow");
        ObjectNode d = Json.obj();
        d.put("activationid", a.id);
        d.put("activationstateid", a.stateId);
        d.put("activationTypeID", a.typeId);
        putInt(d, "SIMCardID", a.simCardId);
        putInt(d, "sellerID", a.sellerId == null ? 0 : a.sellerId);
        d.put("ICCID", a.iccid);
        d.put("phone", a.phone);
        d.put("contactPhone", a.contactPhone);
        JsonNode tariff = Views.tariffNode(seed, a.tariffId);
        d.put("tariff", tariff == null ? null : tariff.path("title").asText());
        d.set("user", user(a.user));
        d.put("contractDeclineReason", a.declineReason);
        d.put("WSHashManualStateChange", a.eventHash);
        d.put("WSHashManualStateChangeRoom", a.roomHash);
        d.put("socketsRoom", a.roomHash);
        d.putArray("sockets").add(a.eventHash);
        d.put("tariffID", a.tariffId == null ? 0 : a.tariffId);
        d.put("regionID", a.regionId == null ? 0 : a.regionId);
        d.put("price", Flows.activationPrice(state, a));
        d.put("paymentTitle", tariff == null ? null : "Оплата тарифа «" + tariff.path("title").asText() + "»");
        d.set("currency", currency(seed));
        d.put("videoRecording", flow.path("videoRecording").asBoolean());
        d.put("vendorCode", flow.path("vendorCode").asText(null));
        d.put("passportAddressAsText", flow.path("passportAddressAsText").asBoolean());
        d.put("passportAddressPhoto", flow.path("passportAddressPhoto").asBoolean());
        d.put("documentDataEdit", flow.path("documentDataEdit").asBoolean());
        d.put("SIMAfter", a.typeId == Activation.TYPE_ESIM);
        d.set("activationState", progress(seed, "card", a.stateId, CARD_ORDER));
        ObjectNode op = operator(seed, a.operatorId, base);
        if (op == null) d.putNull("operator");
        else d.set("operator", op);
        if (op != null && op.path("mobileIDAuth").asBoolean()) {
            d.putObject("mobileIDData").put("authUrl", base + "/mobileid/login?token=" + a.session.token + "&kind=activation");
        } else {
            d.putNull("mobileIDData");
        }
        ArrayNode missing = d.putArray("needAdditionalData");
        a.missingFields.forEach(missing::add);
        d.put("imeiRequired", flow.path("imeiRequired").asBoolean() || a.stateId == Activation.NEED_IMEI);
        Records.Seller seller = state.seller(a.sellerId);
        if (seller == null) d.putNull("seller");
        else d.putObject("seller").put("sellerID", seller.id).put("name", seller.name);
        d.put("inFinalState", a.inFinalState());
        // fields the app's Gson fills by their property names
        if (tariff != null) d.set("selectTariff", tariff(seed, tariff, base));
        JsonNode region = seed.byId("regions", "regionID", a.regionId);
        if (region != null) d.set("selectRegion", expand(region, base));
        JsonNode country = seed.byId("countries", "countryID", a.countryId);
        if (country != null) d.set("selectCountry", expand(country, base));
        return d;
    }

    // ---------------------------------------------------------------- service

    /** A Service; with no service the session gets an empty new one (state 0), which the app reads as "none". */
    static ObjectNode service(BackendState state, ServiceOrder s, String base) {
        Seed seed = state.seed();
        JsonNode flow = seed.section("serviceFlow");
        ObjectNode d = Json.obj();
        if (s == null) {
            d.putNull("serviceID");
            d.put("serviceStateID", ServiceOrder.NEW);
            d.putNull("serviceTypeID");
            d.put("inFinalState", false);
            return d;
        }
        d.put("serviceID", s.id);
        d.put("serviceStateID", s.stateId);
        d.put("serviceTypeID", s.typeId);
        d.put("phone", s.phone);
        d.put("address", s.address);
        JsonNode tariff = tariffNode(seed, s.tariffId);
        d.put("tariff", tariff == null ? null : tariff.path("title").asText());
        d.set("user", user(s.user));
        d.put("declineReason", s.declineReason);
        d.put("WSHashManualStateChange", s.eventHash);
        d.put("WSHashManualStateChangeRoom", s.roomHash);
        d.put("tariffID", s.tariffId == null ? 0 : s.tariffId);
        d.set("serviceState", progress(seed, "service", s.stateId, SERVICE_ORDER));
        d.put("passportAddressAsText", flow.path("passportAddressAsText").asBoolean());
        d.put("passportAddressPhoto", flow.path("passportAddressPhoto").asBoolean());
        d.put("tariffsEnabled", flow.path("tariffsEnabled").asBoolean() && !seed.find("serviceTariffs",
                t -> t.path("serviceTypeID").asInt() == s.typeId).isEmpty());
        d.put("contractScreen", flow.path("contractScreen").asBoolean());
        d.put("contractOptionsScreen", flow.path("contractOptionsScreen").asBoolean());
        d.put("signatureScreen", flow.path("signatureScreen").asBoolean());
        ObjectNode op = operator(seed, s.operatorId, base);
        if (op == null) d.putNull("operator");
        else d.set("operator", op);
        if (tariff != null) d.set("selectTariff", tariff(seed, tariff, base));
        if (s.typeId == ServiceOrder.TYPE_AUTH_DISTRIBUTOR) d.set("distributorPartner", distributor(state, s, base));
        else d.putNull("distributorPartner");
        d.put("inFinalState", s.inFinalState());
        return d;
    }

    /** The distributor partner (dto Partner) behind a seller identification: the representer's company. */
    private static ObjectNode distributor(BackendState state, ServiceOrder s, String base) {
        Records.Representer r = state.representer(s.representerId);
        ObjectNode p = Json.obj();
        p.put("distributorPartnerID", r == null ? 0 : r.id);
        p.putObject("distributorPartnerType").put("id", 1).put("title", "Дилер");
        p.putObject("distributorPartnerState").put("id", 1).put("title", "Активен");
        p.put("phone", r == null ? "" : r.phone);
        p.put("email", "");
        p.put("INN", "");
        p.put("shortName", r == null ? "" : r.name);
        p.put("director", r == null ? "" : r.name);
        p.put("deliveryAddress", "");
        JsonNode region = state.seed().byId("regions", "regionID", 77);
        if (region != null) p.set("region", expand(region, base));
        p.putNull("distributorPartnerSimLimit");
        p.putNull("orderSimLimitMin");
        return p;
    }

    // ---------------------------------------------------------------- people and places

    static ObjectNode seller(Records.Seller s) {
        return Json.obj().put("sellerID", s.id).put("name", s.name);
    }

    static ObjectNode sellerOfRepresenter(Records.Seller s) {
        return Json.obj().put("sellerID", s.id).put("phone", s.phone).put("name", s.name).put("createDate", s.createDate)
                .put("disabled", s.disabled);
    }

    static ObjectNode representer(Records.Representer r) {
        return Json.obj().put("salesRepresentativeID", r.id).put("name", r.name);
    }

    static ObjectNode salePoint(Seed seed, Records.SalePoint p) {
        ObjectNode out = Json.obj();
        out.put("salesPointID", p.id);
        out.put("ownerName", p.ownerName);
        out.put("phone", p.phone);
        out.put("email", p.email);
        out.put("title", p.title);
        out.put("code", p.code);
        out.put("address", p.address);
        JsonNode st = seed.byId("salePointStates", "salesPointStateID", p.stateId);
        out.putObject("salesPointState").put("salesPointStateID", p.stateId).put("title", st == null ? "" : st.path("title").asText());
        ArrayNode days = out.putArray("schedule");
        for (Records.Day d : p.schedule) days.addObject().put("day", d.day()).put("startTime", d.startTime()).put("endTime", d.endTime());
        return out;
    }

    static ObjectNode referrer(Records.Referrer r, String base) {
        return Json.obj().put("phone", r.phone).put("referralCode", r.referralCode)
                .put("referralLink", base + "/r/" + r.referralCode).put("balance", round(r.balance))
                .put("totalRevenue", round(r.totalRevenue)).put("referralsCounter", r.referralsCounter);
    }

    static ObjectNode chatMessage(BackendState state, Records.ChatMessage m) {
        ObjectNode out = Json.obj();
        out.put("chatMessageId", m.id);
        // the app tells authors apart by 0 for the author that is missing
        out.put("appSessionIDInit", m.sessionId == null ? 0 : m.sessionId);
        out.put("officerIdInit", m.officerId == null ? 0 : m.officerId);
        out.put("body", m.body);
        out.put("createDate", Json.date(m.created));
        if (m.officerName == null) out.putNull("officerInit");
        else out.putObject("officerInit").put("name", m.officerName);
        out.put("systemMessage", m.system ? 1 : 0);
        out.put("file", m.file == null ? null : state.baseUrl() + m.file.path());
        return out;
    }

    static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static void putInt(ObjectNode node, String key, Integer value) {
        if (value == null) node.putNull(key);
        else node.put(key, value);
    }
}
