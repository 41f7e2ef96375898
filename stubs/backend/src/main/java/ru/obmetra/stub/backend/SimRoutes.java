// Stand-in for the app's server: SimApi — the card activation (physical SIM and eSIM) endpoints. Each step the
// app posts is checked and moves the activation on (CardStateModel ids); answers are the Activation wrapper.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SimRoutes {

    private SimRoutes() {
    }

    static final Map<String, String> FIELD_TITLES = Map.ofEntries(
            Map.entry("LastName", "Фамилия"), Map.entry("FirstName", "Имя"), Map.entry("MiddleName", "Отчество"),
            Map.entry("Sex", "Пол"), Map.entry("DateOfBirth", "Дата рождения"), Map.entry("PlaceOfBirth", "Место рождения"),
            Map.entry("Series", "Серия"), Map.entry("Number", "Номер"), Map.entry("DateOfIssue", "Дата выдачи"),
            Map.entry("IssuedBy", "Кем выдан"), Map.entry("DepartmentCode", "Код подразделения"), Map.entry("Address", "Адрес регистрации"),
            Map.entry("Citizenship", "Гражданство"), Map.entry("Nationality", "Национальность"), Map.entry("DateOfExpiry", "Действителен до"));

    static void register(Router router, BackendState state) {
        router.session("GET", "/activation", r -> wrapper(state, r));

        router.session("POST", "/activation", r -> {
            String email = r.paramOrEmpty("contactEmail");
            String phone = r.paramOrEmpty("contactPhone");
            if (email.isEmpty() && phone.isEmpty()) throw ApiError.badRequest("Укажите телефон или e-mail");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.badRequest("Неверный e-mail");
            Activation a = start(state, r.session(), Activation.TYPE_ESIM);
            a.contactEmail = email.isEmpty() ? null : email;
            String normalized = phone.isEmpty() ? null : BackendState.normalizePhone(phone);
            if (normalized != null && !normalized.equals(a.contactPhone)) a.contactPhoneConfirmed = false;
            a.contactPhone = normalized;
            a.latitude = r.optDouble("device_latitude");
            a.longitude = r.optDouble("device_longitude");
            if (a.contactPhone != null && !a.contactPhoneConfirmed) state.sendSms(a.contactPhone, "contact");
            return wrapper(state, r);
        });

        router.session("POST", "/sber-auth", r -> {
            Activation a = Routes.openActivation(r);
            String code = r.required("authCode");
            JsonNode op = state.seed().byId("operators", "operatorId", a.operatorId);
            if (op != null && !op.path("sberAuth").asBoolean()) throw new ApiError(ApiError.FORBIDDEN, "Вход через банк недоступен для этого оператора");
            Flows.bankLogin(state, a, "bank:" + code, Records.UserData.SOURCE_BANK);
            return wrapper(state, r);
        });

        router.session("PUT", "/activation-phone-code-send", r -> {
            Activation a = Routes.openActivation(r);
            if (a.phone == null) throw ApiError.badRequest("Номер ещё не известен: отсканируйте SIM-карту");
            state.sendSms(a.phone, "activation");
            return Json.obj().put("phone", a.phone);
        });

        router.session("PUT", "/activation-phone-confirm", r -> {
            Activation a = Routes.openActivation(r);
            if (a.phone == null) throw ApiError.badRequest("Номер ещё не известен: отсканируйте SIM-карту");
            state.checkSms(a.phone, "activation", r.required("code"));
            a.phoneConfirmed = true;
            if (a.stateId == Activation.NEW || a.stateId == Activation.SIM_ID) Flows.changeActivationState(state, a, Activation.PHONE);
            return wrapper(state, r);
        });

        router.session("POST", "/activation-contact-phone-code-send", r -> {
            Activation a = Routes.openActivation(r);
            if (a.contactPhone == null) throw ApiError.badRequest("Контактный телефон не указан");
            state.sendSms(a.contactPhone, "contact");
            return Json.obj().put("phone", a.contactPhone);
        });

        router.session("POST", "/activation-contact-phone-confirm", r -> {
            Activation a = Routes.openActivation(r);
            if (a.contactPhone == null) throw ApiError.badRequest("Контактный телефон не указан");
            state.checkSms(a.contactPhone, "contact", r.required("code"));
            a.contactPhoneConfirmed = true;
            if (a.stateId == Activation.NEW || a.stateId == Activation.SIM_ID) Flows.changeActivationState(state, a, Activation.PHONE);
            return wrapper(state, r);
        });

        router.session("POST", "/activation-imei", r -> {
            Activation a = Routes.openActivation(r);
            String imei = r.required("imei").replaceAll("\\s", "");
            if (!imei.matches("\\d{15}") || !Flows.luhn(imei)) throw ApiError.badRequest("Неверный IMEI: 15 цифр с контрольной суммой");
            a.imei = imei;
            if (a.stateId == Activation.NEED_IMEI) Flows.changeActivationState(state, a, Flows.afterPassport(state, a));
            return wrapper(state, r);
        });

        router.session("GET", "/activation-eSIM-operators", r -> {
            Integer country = r.optInt("countryID");
            Integer region = r.optInt("regionID");
            ArrayNode out = Json.arr();
            for (JsonNode op : state.seed().list("operators")) {
                if (country != null && country != 0 && op.path("countryID").asInt() != country) continue;
                if (region != null && region != 0 && op.path("regions").size() > 0 && !contains(op.path("regions"), region)) continue;
                out.add(Views.operator(state.seed(), op.path("operatorId").asInt(), r.baseUrl()));
            }
            return out;
        });

        router.session("POST", "/activation-operator", r -> {
            Activation a = Routes.openActivation(r);
            int country = r.requiredInt("countryID");
            int operatorId = r.requiredInt("operatorID");
            JsonNode op = state.seed().byId("operators", "operatorId", operatorId);
            if (op == null) throw ApiError.notFound("Оператор не найден");
            if (op.path("countryID").asInt() != country) throw ApiError.badRequest("Оператор не работает в выбранной стране");
            if (a.operatorId != null && a.operatorId != operatorId) a.tariffId = null;
            a.countryId = country;
            a.operatorId = operatorId;
            if (a.stateId == Activation.NEW || a.stateId == Activation.PHONE) Flows.changeActivationState(state, a, Activation.SELECT_TARIFF);
            return wrapper(state, r);
        });

        router.session("GET", "/activation-eSIM-countries", r -> {
            ArrayNode out = Json.arr();
            int home = state.seed().homeCountryId();
            List<JsonNode> countries = new ArrayList<>();
            state.seed().list("countries").forEach(countries::add);
            countries.sort((x, y) -> Boolean.compare(y.path("countryID").asInt() == home, x.path("countryID").asInt() == home));
            for (JsonNode c : countries) {
                int id = c.path("countryID").asInt();
                if (state.seed().find("operators", o -> o.path("countryID").asInt() == id).isEmpty()) continue;
                out.add(Views.expand(c, r.baseUrl()));
            }
            return out;
        });

        router.session("GET", "/activation-regions", r -> {
            // the home country's regions; those the activation's operator does not serve cannot be chosen
            ArrayNode out = regions(state, state.seed().homeCountryId(), r.baseUrl());
            Activation a = r.session().activation;
            JsonNode op = a == null ? null : state.seed().byId("operators", "operatorId", a.operatorId);
            if (op != null && op.path("regions").size() > 0) {
                for (JsonNode reg : out) {
                    if (!contains(op.path("regions"), reg.path("regionID").asInt())) ((ObjectNode) reg).put("availableToChoose", false);
                }
            }
            return out;
        });

        router.session("GET", "/activation-eSIM-regions", r -> regions(state, r.requiredInt("countryID"), r.baseUrl()));

        router.session("GET", "/activation-tariffs", r -> {
            Activation a = r.session().activation;
            Integer region = r.optInt("regionID");
            if ((region == null || region == 0) && a != null) region = a.regionId;
            Integer operator = a == null ? null : a.operatorId;
            ArrayNode out = Json.arr();
            for (JsonNode t : state.seed().list("tariffs")) {
                if (operator != null && t.path("operatorID").asInt() != operator) continue;
                if (region != null && region != 0 && t.hasNonNull("regionID") && t.get("regionID").asInt() != region) continue;
                out.add(Views.tariff(state.seed(), t, r.baseUrl()));
            }
            return out;
        });

        router.session("PUT", "/activation-tariff", r -> {
            Activation a = Routes.openActivation(r);
            Integer region = r.optInt("regionID");
            Integer tariffId = r.optInt("tariffID");
            if (region == null && tariffId == null) throw ApiError.badRequest("Выберите тариф или регион");
            if (region != null && region != 0) {
                JsonNode reg = state.seed().byId("regions", "regionID", region);
                if (reg == null) throw ApiError.notFound("Регион не найден");
                a.regionId = region;
            }
            if (tariffId != null) {
                JsonNode t = checkTariff(state, a, tariffId);
                a.tariffId = tariffId;
                if (a.operatorId == null) a.operatorId = t.path("operatorID").asInt();
            }
            if (a.stateId == Activation.NEW || a.stateId == Activation.SIM_ID || a.stateId == Activation.PHONE) {
                Flows.changeActivationState(state, a, Activation.SELECT_TARIFF);
            }
            // an eSIM of an operator that identifies no one goes on to its payment, or is done
            JsonNode op = state.seed().byId("operators", "operatorId", a.operatorId);
            if (a.typeId == Activation.TYPE_ESIM && a.stateId == Activation.SELECT_TARIFF && a.tariffId != null
                    && op != null && op.path("esimWithoutIdentification").asBoolean()) {
                Flows.changeActivationState(state, a, Flows.afterSignature(state, a));
            }
            return wrapper(state, r);
        });

        router.session("POST", "/activation-eSIM", r -> {
            Activation a = Routes.openActivation(r);
            if (a.typeId != Activation.TYPE_ESIM) throw ApiError.badRequest("Это не заявка на eSIM");
            int region = r.requiredInt("regionID");
            int tariffId = r.requiredInt("tariffID");
            if (region != 0) {
                if (state.seed().byId("regions", "regionID", region) == null) throw ApiError.notFound("Регион не найден");
                a.regionId = region;
            }
            JsonNode t = checkTariff(state, a, tariffId);
            a.tariffId = tariffId;
            a.operatorId = t.path("operatorID").asInt();
            if (a.countryId == null) {
                JsonNode op = state.seed().byId("operators", "operatorId", a.operatorId);
                a.countryId = op == null ? null : op.path("countryID").asInt();
            }
            if (a.iccid == null) issueEsimProfile(state, a);
            if (a.stateId == Activation.NEW || a.stateId == Activation.PHONE) Flows.changeActivationState(state, a, Activation.SELECT_TARIFF);
            return wrapper(state, r);
        });

        router.session("POST", "/activation-payment", r -> {
            Activation a = Routes.openActivation(r);
            if (a.tariffId == null) throw ApiError.badRequest("Сначала выберите тариф");
            if (a.paid) throw new ApiError(ApiError.CONFLICT, "Тариф уже оплачен");
            JsonNode t = Views.tariffNode(state.seed(), a.tariffId);
            double price = Flows.activationPrice(state, a);
            Records.Invoice inv = state.addInvoice(new Records.Invoice(state.nextId("invoice"), Records.InvoiceKind.ACTIVATION,
                    r.session().token, a.id, a.phone != null ? a.phone : a.contactPhone, a.contactEmail, price, 0,
                    "Оплата тарифа «" + t.path("title").asText() + "»",
                    "Активация " + (a.phone == null ? "eSIM" : "номера +" + a.phone)));
            a.invoiceId = inv.id;
            if (a.stateId != Activation.PAYMENT) Flows.changeActivationState(state, a, Activation.PAYMENT);
            return invoiceTariff(state, inv, r.baseUrl());
        });

        router.session("PUT", "/activation-payment", r -> {
            Activation a = Routes.activation(r);
            int invoiceId = r.requiredInt("invoiceID");
            Records.Invoice inv = state.invoice(invoiceId);
            if (inv == null || inv.kind != Records.InvoiceKind.ACTIVATION || !inv.targetId.equals(a.id)) throw ApiError.notFound("Счёт не найден");
            if (inv.paid == null || !inv.paid) throw new ApiError(ApiError.PAYMENT_REQUIRED, "Оплата ещё не поступила");
            return wrapper(state, r);
        });

        router.session("POST", "/activation-iccid", r -> {
            String iccid = r.param("ICCID");
            String actualization = r.param("actualizationID");
            boolean isActualization = (iccid == null || iccid.isBlank()) && actualization != null && !actualization.isBlank();
            String code = (isActualization ? actualization : r.required("ICCID")).replaceAll("\\s", "");
            Records.SimCard sim = simCard(state, code);
            if (sim.activated && !isActualization) throw new ApiError(ApiError.CONFLICT, 833, "SIM-карта уже активирована", null);
            if (sim.activationId != null) {
                Activation other = state.activation(sim.activationId);
                if (other != null && other.session != r.session() && !other.isFinished() && other.stateId != Activation.NEW) {
                    throw new ApiError(ApiError.CONFLICT, 834, "SIM-карта уже оформляется", null);
                }
            }
            Activation a = start(state, r.session(), Activation.TYPE_SIM);
            if (a.iccid != null && !a.iccid.equals(sim.iccid)) {
                Records.SimCard previous = state.sim(a.iccid);
                if (previous != null && previous.activationId != null && previous.activationId == a.id) previous.activationId = null;
                a.phoneConfirmed = false;
                a.tariffId = null;
            }
            a.iccid = sim.iccid;
            a.simCardId = Math.floorMod(sim.iccid.hashCode(), 1_000_000);
            a.phone = sim.phone;
            a.operatorId = sim.operatorId;
            a.regionId = sim.regionId;
            a.countryId = state.seed().homeCountryId();
            a.sellerId = r.session().sellerId;
            sim.activationId = a.id;
            a.latitude = r.optDouble("device_latitude");
            a.longitude = r.optDouble("device_longitude");
            StoredFile photo = state.store(r.file("ICCIDFile"));
            if (photo != null) a.files.put("ICCIDFile", photo);
            Flows.changeActivationState(state, a, Activation.SIM_ID);
            if (state.seed().section("activationFlow").path("checkPhone").asInt() == 1 && !a.phoneConfirmed) {
                state.sendSms(a.phone, "activation");
            }
            return wrapper(state, r);
        });

        router.session("POST", "/activation-photo", r -> {
            Activation a = Routes.openActivation(r);
            StoredFile photo = state.store(requireFile(r, "photo"));
            a.files.put("photo", photo);
            if (a.stateId <= Activation.FRONT_PHOTO) Flows.changeActivationState(state, a, Activation.FRONT_PHOTO);
            return wrapper(state, r);
        });

        router.session("POST", "/activation-video-recording", r -> {
            Activation a = Routes.openActivation(r);
            a.files.put("videoRecordingFile", state.store(requireFile(r, "videoRecordingFile")));
            if (a.stateId == Activation.NEED_VIDEO_RECORD) Flows.changeActivationState(state, a, Flows.afterSignature(state, a));
            return wrapper(state, r);
        });

        router.session("POST", "/activation-signature", r -> {
            Activation a = Routes.openActivation(r);
            JsonNode options = Routes.jsonPart(r, "contractOptions");
            if (options != null && !options.isArray()) throw ApiError.badRequest("contractOptions должен быть JSON-массивом");
            StoredFile signature = state.store(r.file("signature"));
            if (signature == null && state.seed().section("activationFlow").path("signatureRequired").asBoolean(true)
                    && a.user.sourceId != null && a.user.sourceId != Records.UserData.SOURCE_STATE_PORTAL) {
                throw ApiError.badRequest("Поставьте подпись");
            }
            if (signature != null) a.files.put("signature", signature);
            a.contractOptions = options == null ? "[]" : Json.write(options);
            Flows.changeActivationState(state, a, Flows.afterSignature(state, a));
            return wrapper(state, r);
        });

        router.session("POST", "/activation-seller-signature", r -> {
            Activation a = Routes.openActivation(r);
            a.files.put("sellerSignature", state.store(requireFile(r, "signature")));
            return Json.obj().put("activationid", a.id);
        });

        router.session("POST", "/activation-passport", r -> {
            Activation a = Routes.openActivation(r);
            int typeId = r.requiredInt("documenttypeid");
            JsonNode docs = Routes.jsonPart(r, "document_data");
            if (docs != null && !docs.isObject()) throw ApiError.badRequest("document_data должен быть JSON-объектом");
            Req.Upload front = r.file("document_file");
            if ((docs == null || docs.isEmpty()) && front == null) throw ApiError.badRequest("Нет данных документа");
            if (docs != null) checkDocument(state, a, docs);
            putFiles(state, r, a.files, "document_file", "document_file2", "photo_document");
            if (docs != null) {
                for (Iterator<Map.Entry<String, JsonNode>> it = docs.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> e = it.next();
                    a.user.documents.put(e.getKey(), e.getValue().asText());
                }
            }
            state.log("activation " + a.id + ": document of type " + typeId + " received");
            if (a.user.sourceId == null || a.user.stateId != Records.UserData.CONFIRMED) a.user.sourceId = Records.UserData.SOURCE_DOCUMENT;
            String seller = r.paramOrEmpty("sellerID");
            if (seller.matches("\\d+") && state.seller(Integer.parseInt(seller)) != null) a.sellerId = Integer.parseInt(seller);
            Flows.changeActivationState(state, a, Flows.afterPassport(state, a));
            // the back office announces the change once it has taken the document in
            state.later(state.settings().operatorDelayMs(), () -> state.activationChangedByServer(a));
            return wrapper(state, r);
        });

        router.session("POST", "/activation-additional-data", r -> {
            Activation a = Routes.openActivation(r);
            JsonNode docs = Routes.jsonPart(r, "document_data");
            if (docs == null || !docs.isObject() || docs.isEmpty()) throw ApiError.badRequest("Заполните недостающие данные");
            for (Iterator<Map.Entry<String, JsonNode>> it = docs.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getValue().asText().isBlank()) continue;
                a.user.documents.put(e.getKey(), e.getValue().asText());
                a.missingFields.remove(e.getKey());
            }
            if (a.missingFields.isEmpty() && a.stateId == Activation.REQUIRED_EXTRA_INFO) {
                Flows.changeActivationState(state, a, Activation.SIGNATURE);
            }
            return wrapper(state, r);
        });

        router.session("POST", "/document-recognize", r -> {
            Req.Upload file = requireFile(r, "document_file");
            StoredFile stored = state.store(file);
            if (r.session().activation != null) r.session().activation.files.put("recognized_document", stored);
            JsonNode person = Flows.person(state, "document:" + Arrays.hashCode(file.bytes()));
            ObjectNode out = Json.obj();
            ArrayNode fields = out.putArray("fields");
            person.path("documents").fields().forEachRemaining(e -> fields.addObject().put("ident", e.getKey())
                    .put("value", e.getValue().asText()).put("title", FIELD_TITLES.getOrDefault(e.getKey(), e.getKey())));
            out.put("documentTypeID", 1);
            out.putNull("additionalAction");
            out.putNull("MRZCode");
            return out;
        });

        router.session("POST", "/activation-passport-address", r -> {
            Activation a = Routes.openActivation(r);
            String address = r.paramOrEmpty("address");
            Req.Upload photo = r.file("document_file_address");
            if (address.isEmpty() && photo == null) throw ApiError.badRequest("Укажите адрес или сфотографируйте страницу с пропиской");
            if (!address.isEmpty()) {
                a.address = address;
                a.user.documents.put("Address", address);
            }
            if (photo != null) a.files.put("document_file_address", state.store(photo));
            if (a.stateId == Activation.PASSPORT) Flows.changeActivationState(state, a, Activation.PASSPORT_ADDRESS);
            return wrapper(state, r);
        });

        router.session("POST", "/activation-eSIM-unlink", r -> {
            Activation a = Routes.openActivation(r);
            if (a.typeId != Activation.TYPE_ESIM) throw ApiError.badRequest("Это не заявка на eSIM");
            Records.SimCard sim = state.sim(a.iccid);
            if (sim != null) sim.activationId = null;
            a.iccid = null;
            a.simCardId = null;
            a.phone = null;
            a.tariffId = null;
            a.promoCode = null;
            a.discountPercent = 0;
            Flows.changeActivationState(state, a, a.contactPhoneConfirmed ? Activation.PHONE : Activation.NEW);
            return Json.obj().put("activationid", a.id);
        });

        router.session("POST", "/activation-data-for-smev-find-user", r -> {
            Activation a = Routes.openActivation(r);
            String snils = r.paramOrEmpty("snils").replaceAll("\\D", "");
            if (!Flows.validSnils(snils)) throw ApiError.badRequest("Неверный СНИЛС");
            a.smevSnils = snils;
            a.smevEmail = r.param("email");
            a.smevPhone = r.param("phone");
            Flows.changeActivationState(state, a, Activation.WAITING_SMEV);
            Flows.smevSearch(state, a);
            return Json.obj().put("activationid", a.id);
        });

        router.session("POST", "/activation-smev-find-user-failed-process", r -> {
            Activation a = Routes.openActivation(r);
            if (r.json == null || !r.json.has("confirm")) throw ApiError.badRequest("Ожидается {\"confirm\": true|false}");
            if (a.stateId != Activation.SMEV_FAILED) throw new ApiError(ApiError.CONFLICT, "Поиск в СМЭВ не завершался ошибкой");
            if (r.json.get("confirm").asBoolean()) {
                boolean imei = state.seed().section("activationFlow").path("imeiRequired").asBoolean() && a.imei == null;
                Flows.changeActivationState(state, a, imei ? Activation.NEED_IMEI : Activation.PASSPORT);
            } else {
                Flows.changeActivationState(state, a, Activation.NEED_DATA_FOR_SMEV);
            }
            return Json.obj().put("activationid", a.id);
        });

        router.session("GET", "/activation-esia", r -> {
            Activation a = Routes.openActivation(r);
            JsonNode op = state.seed().byId("operators", "operatorId", a.operatorId);
            if (op != null && !op.path("esiaAuth").asBoolean()) throw new ApiError(ApiError.FORBIDDEN, "Вход через Госуслуги недоступен для этого оператора");
            return esia(r, "activation");
        });

        router.session("POST", "/activation-promo-code", r -> {
            Activation a = Routes.openActivation(r);
            JsonNode op = state.seed().byId("operators", "operatorId", a.operatorId);
            if (op != null && !op.path("promoCodesEnabled").asBoolean()) throw new ApiError(ApiError.FORBIDDEN, "Промокоды у этого оператора не действуют");
            String code = r.required("code");
            JsonNode promo = state.seed().byText("promoCodes", "code", code);
            if (promo == null) throw ApiError.notFound("Промокод не найден");
            if (promo.hasNonNull("operatorID") && a.operatorId != null && promo.get("operatorID").asInt() != a.operatorId) {
                throw ApiError.badRequest("Промокод не действует для этого оператора");
            }
            a.promoCode = promo.path("code").asText();
            a.discountPercent = promo.path("discountPercent").asInt();
            return Json.obj().put("promoCode", a.promoCode).put("discountPercent", a.discountPercent)
                    .put("price", Flows.activationPrice(state, a));
        });

        router.session("POST", "/activation-promo-code-delete", r -> {
            Activation a = Routes.openActivation(r);
            a.promoCode = null;
            a.discountPercent = 0;
            return Json.obj().put("price", Flows.activationPrice(state, a));
        });

        router.session("POST", "/activation-partner-order-confirm", r -> {
            Activation a = Routes.openActivation(r);
            JsonNode order = state.seed().byText("partnerOrderCodes", "code", r.required("code"));
            if (order == null) throw ApiError.badRequest("Неверный код заказа");
            a.orderConfirmed = true;
            if (order.hasNonNull("tariffID")) a.tariffId = order.get("tariffID").asInt();
            return wrapper(state, r);
        });
    }

    static ObjectNode wrapper(BackendState state, Req r) {
        return Views.activationWrapper(state, r.session(), r.baseUrl());
    }

    static ObjectNode esia(Req r, String kind) {
        String url = r.baseUrl() + "/esia/login?token=" + r.session().token + "&kind=" + kind;
        return Json.obj().put("auth_url", url).put("qr_url", url + "&qr=1");
    }

    /** Keeps the session's activation of that type while it is open, else starts a new one. */
    static Activation start(BackendState state, Session session, int type) {
        Activation current = session.activation;
        if (current != null && current.typeId == type && !current.isFinished()) return current;
        if (current != null) session.pastActivations.add(current);
        Activation a = state.newActivation(session, type);
        session.activation = a;
        state.log("activation " + a.id + " (" + (type == Activation.TYPE_ESIM ? "eSIM" : "SIM") + ") started in session " + session.id);
        return a;
    }

    /** The SIM card of an ICCID: from the stock, or a valid ICCID of a known operator prefix; else 832. */
    static Records.SimCard simCard(BackendState state, String iccid) {
        Records.SimCard sim = state.sim(iccid);
        if (sim != null) return sim;
        ApiError notFound = new ApiError(ApiError.NOT_FOUND, ApiError.SIM_NOT_FOUND, "SIM-карта " + iccid + " не найдена", null);
        if (!iccid.matches("89\\d{16,18}") || !Flows.luhn(iccid)) throw notFound;
        for (JsonNode rule : state.seed().list("iccidOperators")) {
            String prefix = rule.path("prefix").asText();
            if (!iccid.startsWith(prefix)) continue;
            String phonePrefix = rule.path("phonePrefix").asText("7900");
            String digits = iccid.substring(0, iccid.length() - 1);
            String phone = phonePrefix + digits.substring(digits.length() - (11 - phonePrefix.length()));
            sim = new Records.SimCard(iccid, phone, rule.path("operatorID").asInt(),
                    rule.hasNonNull("regionID") ? rule.get("regionID").asInt() : null);
            state.addSim(sim);
            return sim;
        }
        throw notFound;
    }

    /** Issues the eSIM profile (ICCID and number) of an eSIM activation's operator. */
    private static void issueEsimProfile(BackendState state, Activation a) {
        int n = state.nextId("esimProfile");
        String prefix = "8999" + String.format("%02d", a.operatorId % 100);
        String phonePrefix = "7999";
        for (JsonNode rule : state.seed().list("iccidOperators")) {
            if (rule.path("operatorID").asInt() == a.operatorId) {
                prefix = rule.path("prefix").asText();
                phonePrefix = rule.path("phonePrefix").asText(phonePrefix);
            }
        }
        String body = prefix + "9" + String.format("%0" + (18 - prefix.length() - 1) + "d", n);
        int check = 0;
        while (!Flows.luhn(body + check)) check++;
        a.iccid = body + check;
        a.phone = phonePrefix + String.format("%0" + (11 - phonePrefix.length()) + "d", 9000000 + n);
        Records.SimCard sim = new Records.SimCard(a.iccid, a.phone, a.operatorId, a.regionId);
        sim.activationId = a.id;
        state.addSim(sim);
        a.simCardId = Math.floorMod(a.iccid.hashCode(), 1_000_000);
        state.log("eSIM profile " + a.iccid + " with number +" + a.phone + " issued for activation " + a.id);
    }

    private static JsonNode checkTariff(BackendState state, Activation a, int tariffId) {
        JsonNode t = state.seed().byId("tariffs", "tariffID", tariffId);
        if (t == null) throw ApiError.notFound("Тариф не найден");
        if (a.operatorId != null && t.path("operatorID").asInt() != a.operatorId) throw ApiError.badRequest("Тариф другого оператора");
        if (a.regionId != null && t.hasNonNull("regionID") && t.get("regionID").asInt() != a.regionId) {
            throw ApiError.badRequest("Тариф не действует в выбранном регионе");
        }
        return t;
    }

    private static ArrayNode regions(BackendState state, int country, String base) {
        ArrayNode out = Json.arr();
        for (JsonNode reg : state.seed().find("regions", n -> n.path("countryID").asInt() == country)) out.add(Views.expand(reg, base));
        return out;
    }

    /** Required labels, blocked documents (decline with code 22) and the minimum age. */
    private static void checkDocument(BackendState state, Activation a, JsonNode docs) {
        List<String> missing = new ArrayList<>();
        for (String label : List.of("LastName", "FirstName", "Number")) {
            if (Json.text(docs, label) == null || Json.text(docs, label).isBlank()) missing.add(FIELD_TITLES.get(label));
        }
        if (!missing.isEmpty()) throw ApiError.badRequest("Не заполнены поля: " + String.join(", ", missing));
        for (JsonNode blocked : state.seed().list("blockedDocuments")) {
            if (blocked.path("Number").asText().equals(Json.text(docs, "Number"))
                    && blocked.path("Series").asText("").equals(Json.text(docs, "Series") == null ? "" : Json.text(docs, "Series"))) {
                a.declineReason = blocked.path("reason").asText("Документ отклонён");
                Flows.changeActivationState(state, a, Activation.DECLINE);
                throw new ApiError(ApiError.BAD_REQUEST, ApiError.DOCUMENT_DECLINED, a.declineReason, null);
            }
        }
        LocalDate birth = parseDate(Json.text(docs, "DateOfBirth"));
        if (birth != null && Period.between(birth, LocalDate.now()).getYears() < 14) {
            throw ApiError.badRequest("Оформить SIM-карту можно с 14 лет");
        }
    }

    static LocalDate parseDate(String text) {
        if (text == null) return null;
        for (String pattern : List.of("dd.MM.yyyy", "yyyy-MM-dd", "dd/MM/yyyy", "yyyy-MM-dd HH:mm")) {
            try {
                return pattern.contains("HH") ? java.time.LocalDateTime.parse(text.trim(), DateTimeFormatter.ofPattern(pattern)).toLocalDate()
                        : LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (RuntimeException ignored) {
                // next pattern
            }
        }
        return null;
    }

    static Req.Upload requireFile(Req r, String name) {
        Req.Upload f = r.file(name);
        if (f == null) throw ApiError.badRequest("Не передан файл " + name);
        return f;
    }

    static void putFiles(BackendState state, Req r, Map<String, StoredFile> into, String... names) {
        for (String n : names) {
            StoredFile f = state.store(r.file(n));
            if (f != null) into.put(n, f);
        }
    }

    private static boolean contains(JsonNode array, int value) {
        for (JsonNode n : array) if (n.asInt() == value) return true;
        return false;
    }

    static ObjectNode invoiceTariff(BackendState state, Records.Invoice inv, String base) {
        double rate = state.seed().section("settings").path("usdRate").asDouble(92.5);
        ObjectNode out = Json.obj();
        out.put("invoiceID", inv.id);
        out.put("value", inv.value);
        out.put("valueUSD", Views.round(inv.value / rate));
        out.put("valueCurrency", inv.value);
        out.put("paymentTitle", inv.title);
        out.put("paymentDescription", inv.description);
        out.put("phone", inv.phone);
        out.put("email", inv.email);
        out.put("paymentUrl", base + "/pay/" + inv.id);
        out.put("paymentUrlUSD", base + "/pay/" + inv.id + "?currency=USD");
        out.set("currency", Views.currency(state.seed()));
        out.put("initialValueUSD", Views.round(inv.value / rate));
        return out;
    }
}
