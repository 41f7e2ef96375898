// Stand-in for the app's server: BalanceApi (a top-up invoice for a phone, with the commission of the seed's
// commission settings; paying it on its page raises that phone's balance) and MnpApi (number transfer: the number
// is confirmed by SMS, its operator and region come from the number's prefix, the transfer date is checked).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static void register(Router router, BackendState state) {
        router.session("POST", "/balance-invoice", r -> {
            JsonNode c = state.seed().section("commission");
            if (c.path("paymentStateID").asInt() != 1) throw new ApiError(ApiError.FORBIDDEN, "Пополнение баланса сейчас недоступно");
            String phone = Routes.phone(r, "phone");
            double value;
            try {
                value = Double.parseDouble(r.required("value").replace(',', '.').replaceAll("\\s", ""));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("Неверная сумма");
            }
            int min = c.path("balanceReplenishmentMin").asInt(1);
            int max = c.path("balanceReplenishmentLimit").asInt(Integer.MAX_VALUE);
            if (value < min || value > max) throw ApiError.badRequest("Сумма пополнения от " + min + " до " + max + " ₽");
            double rate = c.path("value").asDouble();
            double commission = Views.round(c.path("commissionTypeID").asInt() == 1 ? value * rate / 100.0 : rate);
            Records.Invoice inv = state.addInvoice(new Records.Invoice(state.nextId("invoice"), Records.InvoiceKind.BALANCE,
                    r.session().token, null, phone, null, value, commission, "Пополнение баланса +" + phone,
                    "Сумма " + value + " ₽, комиссия " + commission + " ₽"));
            return Json.obj().put("invoiceID", inv.id).put("value", value).put("commission", commission).put("phone", phone)
                    .put("paymentUrl", r.baseUrl() + "/pay/" + inv.id);
        });

        router.session("POST", "/mnp-phone-code-send", r -> {
            String phone = mnpPhone(state, r);
            state.sendSms(phone, "mnp");
            return Json.obj().put("phone", phone);
        });

        router.session("POST", "/mnp-phone-confirm", r -> {
            String phone = mnpPhone(state, r);
            state.checkSms(phone, "mnp", r.required("code"));
            JsonNode def = def(state, phone);
            Records.Mnp mnp = new Records.Mnp();
            mnp.phone = phone;
            mnp.operator = def == null ? "Неизвестный оператор" : def.path("operator").asText();
            mnp.region = def == null ? "" : def.path("region").asText();
            mnp.minDate = LocalDate.now().plusDays(state.seed().section("settings").path("mnpMinDays").asInt(8));
            mnp.confirmed = true;
            r.session().mnp = mnp;
            Activation a = r.session().activation;
            if (a != null && !a.isFinished()) a.mnpPhone = phone;
            return Json.obj().put("operator", mnp.operator).put("region", mnp.region)
                    .put("minDate", Json.date(mnp.minDate.atStartOfDay())).put("phone", phone);
        });

        router.session("POST", "/mnp-transfer-date", r -> {
            Records.Mnp mnp = r.session().mnp;
            if (mnp == null || !mnp.confirmed) throw ApiError.badRequest("Сначала подтвердите переносимый номер");
            LocalDate date = SimRoutes.parseDate(r.required("date"));
            if (date == null) throw ApiError.badRequest("Неверная дата");
            DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy");
            if (date.isBefore(mnp.minDate)) throw ApiError.badRequest("Перенести номер можно не раньше " + mnp.minDate.format(f));
            if (date.isAfter(mnp.minDate.plusMonths(6))) throw ApiError.badRequest("Дата переноса не позже " + mnp.minDate.plusMonths(6).format(f));
            mnp.transferDate = date;
            state.log("number +" + mnp.phone + " will be transferred on " + date);
            return Json.obj().put("phone", mnp.phone).put("transferDate", date.format(f));
        });
    }

    /** A Russian mobile number not already served by the partner's operator. */
    private static String mnpPhone(BackendState state, Req r) {
        String phone = Routes.phone(r, "phone");
        if (!phone.matches("79\\d{9}")) throw ApiError.badRequest("Перенести можно только мобильный номер российского оператора");
        JsonNode def = def(state, phone);
        JsonNode partner = state.seed().partner(r.session().partnerId);
        JsonNode op = partner == null ? null : state.seed().byId("operators", "operatorId", partner.path("operatorID").asInt());
        if (def != null && op != null && def.path("operator").asText().equals(op.path("title").asText())) {
            throw ApiError.badRequest("Номер уже обслуживается оператором «" + op.path("title").asText() + "»");
        }
        return phone;
    }

    /** The DEF-code entry with the longest prefix of the number. */
    private static JsonNode def(BackendState state, String phone) {
        JsonNode best = null;
        for (JsonNode d : state.seed().list("defCodes")) {
            String prefix = d.path("prefix").asText();
            if (phone.startsWith(prefix) && (best == null || prefix.length() > best.path("prefix").asText().length())) best = d;
        }
        return best;
    }
}
