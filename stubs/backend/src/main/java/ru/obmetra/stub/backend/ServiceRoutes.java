// Stand-in for the app's server: ServiceApi — services (home internet, intercom key, identification for a company,
// identification of a representer's new seller). Each step is checked and moves the service on (ServiceStateModel ids).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Iterator;
import java.util.Map;

final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(Router router, BackendState state) {
        router.session("GET", "/service", r -> Views.service(state, r.session().service, r.baseUrl()));

        router.session("GET", "/service-esia", r -> {
            Routes.openService(r);
            return SimRoutes.esia(r, "service");
        });

        router.session("PUT", "/service-phone-code-send", r -> {
            ServiceOrder s = Routes.openService(r);
            if (s.phone == null) throw ApiError.badRequest("Телефон не указан");
            state.sendSms(s.phone, "service");
            return Json.obj().put("phone", s.phone);
        });

        router.session("POST", "/service-phone-confirm", r -> {
            ServiceOrder s = Routes.openService(r);
            if (s.phone == null) throw ApiError.badRequest("Телефон не указан");
            state.checkSms(s.phone, "service", r.required("code"));
            s.phoneConfirmed = true;
            if (s.stateId <= ServiceOrder.PHONE_UPDATE) Flows.changeServiceState(state, s, ServiceOrder.PHONE_CONFIRMED);
            return service(state, r);
        });

        router.session("POST", "/service-tariff", r -> {
            ServiceOrder s = Routes.openService(r);
            Integer tariffId = r.optInt("tariffID");
            if (tariffId == null) throw ApiError.badRequest("Выберите тариф");
            JsonNode t = state.seed().byId("serviceTariffs", "tariffID", tariffId);
            if (t == null || t.path("serviceTypeID").asInt() != s.typeId) throw ApiError.notFound("Тариф не найден для этой услуги");
            s.tariffId = tariffId;
            if (s.stateId < ServiceOrder.TARIFF) Flows.changeServiceState(state, s, ServiceOrder.TARIFF);
            return service(state, r);
        });

        router.session("POST", "/service-address-check", r -> {
            int type = r.requiredInt("serviceTypeID");
            if (type != ServiceOrder.TYPE_INTERNET && type != ServiceOrder.TYPE_KEY && type != ServiceOrder.TYPE_IDENTIFICATION) {
                throw ApiError.badRequest("Неизвестный тип услуги " + type);
            }
            String address = r.required("address");
            if (type != ServiceOrder.TYPE_IDENTIFICATION && !covered(state, address)) {
                throw ApiError.badRequest("По адресу «" + address + "» услуга пока недоступна");
            }
            ServiceOrder s = start(state, r.session(), type);
            s.address = address;
            s.entrance = r.param("entrance");
            s.floor = r.param("floor");
            s.flat = r.param("flat");
            s.fullName = r.param("fullName");
            s.email = r.param("email");
            s.latitude = r.optDouble("deviceLatitude");
            s.longitude = r.optDouble("deviceLongitude");
            setPhone(state, s, r.param("phone"));
            return service(state, r);
        });

        router.session("POST", "/service-passport", r -> {
            ServiceOrder s = Routes.openService(r);
            r.requiredInt("documenttypeid");
            JsonNode docs = Routes.jsonPart(r, "document_data");
            if (docs != null && !docs.isObject()) throw ApiError.badRequest("document_data должен быть JSON-объектом");
            if ((docs == null || docs.isEmpty()) && r.file("document_file") == null) throw ApiError.badRequest("Нет данных документа");
            if (docs != null) {
                if (Json.text(docs, "LastName") == null || Json.text(docs, "Number") == null) {
                    throw ApiError.badRequest("Не заполнены поля: Фамилия, Номер");
                }
                for (Iterator<Map.Entry<String, JsonNode>> it = docs.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> e = it.next();
                    s.user.documents.put(e.getKey(), e.getValue().asText());
                }
            }
            if (s.user.sourceId == null) s.user.sourceId = Records.UserData.SOURCE_DOCUMENT;
            SimRoutes.putFiles(state, r, s.files, "document_file", "document_file2", "photo_document");
            Flows.changeServiceState(state, s, ServiceOrder.PASSPORT);
            // the back office announces the change once it has taken the document in
            state.later(state.settings().operatorDelayMs(), () -> state.serviceChangedByServer(s));
            return service(state, r);
        });

        router.session("POST", "/service-passport-address", r -> {
            ServiceOrder s = Routes.openService(r);
            String address = r.paramOrEmpty("address");
            Req.Upload photo = r.file("document_file_address");
            if (address.isEmpty() && photo == null) throw ApiError.badRequest("Укажите адрес или сфотографируйте страницу с пропиской");
            if (!address.isEmpty()) {
                s.passportAddress = address;
                s.user.documents.put("Address", address);
            }
            if (photo != null) s.files.put("document_file_address", state.store(photo));
            Flows.changeServiceState(state, s, ServiceOrder.PASSPORT_ADDRESS);
            return service(state, r);
        });

        router.session("POST", "/service-photo", r -> {
            ServiceOrder s = Routes.openService(r);
            s.files.put("photo", state.store(SimRoutes.requireFile(r, "photo")));
            if (s.stateId < ServiceOrder.PHOTO) Flows.changeServiceState(state, s, ServiceOrder.PHOTO);
            return service(state, r);
        });

        router.session("POST", "/service-company", r -> {
            String companyText = r.required("companyID");
            if (!companyText.matches("\\d+")) throw ApiError.badRequest("Неверный companyID");
            int companyId = Integer.parseInt(companyText);
            if (state.seed().byId("companies", "companyID", companyId) == null) throw ApiError.notFound("Организация не найдена");
            ServiceOrder s = start(state, r.session(), ServiceOrder.TYPE_IDENTIFICATION);
            s.companyId = companyId;
            s.latitude = r.optDouble("deviceLatitude");
            s.longitude = r.optDouble("deviceLongitude");
            s.ip = r.param("IP");
            if (s.stateId < ServiceOrder.COMPANY_UPDATE) Flows.changeServiceState(state, s, ServiceOrder.COMPANY_UPDATE);
            return service(state, r);
        });

        router.session("POST", "/service-sber-auth", r -> {
            ServiceOrder s = Routes.openService(r);
            String code = r.required("authCode");
            Flows.fillUser(s.user, Flows.person(state, "bank:" + code), Records.UserData.SOURCE_BANK, true);
            Flows.changeServiceState(state, s, ServiceOrder.PASSPORT);
            return service(state, r);
        });

        router.session("POST", "/service-signature", r -> {
            ServiceOrder s = Routes.openService(r);
            JsonNode options = Routes.jsonPart(r, "contractOptions");
            if (options != null && !options.isArray()) throw ApiError.badRequest("contractOptions должен быть JSON-массивом");
            StoredFile signature = state.store(r.file("signature"));
            if (signature == null && state.seed().section("serviceFlow").path("signatureScreen").asBoolean()) {
                throw ApiError.badRequest("Поставьте подпись");
            }
            if (signature != null) s.files.put("signature", signature);
            s.contractOptions = options == null ? "[]" : Json.write(options);
            Flows.changeServiceState(state, s, Flows.afterServiceSignature(state, s));
            return service(state, r);
        });

        router.session("GET", "/service-tariffs", r -> {
            ServiceOrder s = r.session().service;
            ArrayNode out = Json.arr();
            for (JsonNode t : state.seed().list("serviceTariffs")) {
                if (s != null && t.path("serviceTypeID").asInt() != s.typeId) continue;
                out.add(Views.tariff(state.seed(), t, r.baseUrl()));
            }
            return out;
        });

        router.session("POST", "/service-phone", r -> {
            ServiceOrder s = Routes.openService(r);
            String email = r.paramOrEmpty("email");
            String phone = r.paramOrEmpty("phone");
            if (email.isEmpty() && phone.isEmpty()) throw ApiError.badRequest("Укажите телефон или e-mail");
            if (!email.isEmpty()) s.email = email;
            if (!phone.isEmpty()) setPhone(state, s, phone);
            else if (s.stateId < ServiceOrder.PHONE_UPDATE) Flows.changeServiceState(state, s, ServiceOrder.PHONE_UPDATE);
            return service(state, r);
        });

        router.session("POST", "/service-payment", r -> {
            ServiceOrder s = Routes.openService(r);
            if (s.tariffId == null) throw ApiError.badRequest("Сначала выберите тариф");
            if (s.paid) throw new ApiError(ApiError.CONFLICT, "Услуга уже оплачена");
            JsonNode t = Views.tariffNode(state.seed(), s.tariffId);
            Records.Invoice inv = state.addInvoice(new Records.Invoice(state.nextId("invoice"), Records.InvoiceKind.SERVICE,
                    r.session().token, s.id, s.phone, s.email, Flows.servicePrice(state, s), 0,
                    "Оплата услуги «" + t.path("title").asText() + "»", "Заявка № " + s.id));
            s.invoiceId = inv.id;
            if (s.stateId != ServiceOrder.PAYMENT) Flows.changeServiceState(state, s, ServiceOrder.PAYMENT);
            return SimRoutes.invoiceTariff(state, inv, r.baseUrl());
        });

        router.session("PUT", "/service-payment", r -> {
            ServiceOrder s = Routes.service(r);
            Records.Invoice inv = state.invoice(r.requiredInt("invoiceID"));
            if (inv == null || inv.kind != Records.InvoiceKind.SERVICE || !inv.targetId.equals(s.id)) throw ApiError.notFound("Счёт не найден");
            if (inv.paid == null || !inv.paid) throw new ApiError(ApiError.PAYMENT_REQUIRED, "Оплата ещё не поступила");
            return service(state, r);
        });
    }

    private static com.fasterxml.jackson.databind.node.ObjectNode service(BackendState state, Req r) {
        return Views.service(state, r.session().service, r.baseUrl());
    }

    /** Keeps the session's service of that type while it is open, else starts a new one. */
    static ServiceOrder start(BackendState state, Session session, int type) {
        ServiceOrder current = session.service;
        if (current != null && current.typeId == type && !current.isFinished()) return current;
        if (current != null) session.pastServices.add(current);
        ServiceOrder s = state.newService(session, type);
        JsonNode partner = state.seed().partner(session.partnerId);
        s.operatorId = partner == null ? null : partner.path("operatorID").asInt();
        session.service = s;
        state.log("service " + s.id + " of type " + type + " started in session " + session.id);
        return s;
    }

    private static void setPhone(BackendState state, ServiceOrder s, String phone) {
        if (phone == null || phone.isBlank()) {
            if (s.stateId < ServiceOrder.PHONE_UPDATE) Flows.changeServiceState(state, s, ServiceOrder.PHONE_UPDATE);
            return;
        }
        String p = BackendState.normalizePhone(phone);
        if (p.length() < 10) throw ApiError.badRequest("Неверный номер телефона");
        if (!p.equals(s.phone)) s.phoneConfirmed = false;
        s.phone = p;
        if (s.stateId <= ServiceOrder.PHONE_UPDATE) Flows.changeServiceState(state, s, ServiceOrder.PHONE_UPDATE);
        if (!s.phoneConfirmed) state.sendSms(p, "service");
    }

    private static boolean covered(BackendState state, String address) {
        String a = address.toLowerCase();
        for (JsonNode city : state.seed().section("serviceFlow").path("coverage")) {
            if (a.contains(city.asText().toLowerCase())) return true;
        }
        return false;
    }
}
