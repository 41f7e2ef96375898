// Stand-in for the app's server: ReferrerApi — a referrer logs in by phone and SMS code (registered on first login),
// sees his balance and transactions (bonuses for activations of sessions that came with his referral code)
// and withdraws to a phone balance.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

final class ReferrerRoutes {

    private ReferrerRoutes() {
    }

    static void register(Router router, BackendState state) {
        router.session("GET", "/referrer", r -> Views.referrer(current(state, r), r.baseUrl()));

        router.session("POST", "/referrer-logout", r -> {
            current(state, r);
            r.session().referrerPhone = null;
            return Json.obj().put("loggedOut", true);
        });

        router.session("POST", "/referrer-phone-code-send", r -> {
            String phone = Routes.phone(r, "phone");
            state.sendSms(phone, "referrer");
            return Json.obj().put("phone", phone);
        });

        router.session("POST", "/referrer-phone-confirm", r -> {
            String phone = Routes.phone(r, "phone");
            state.checkSms(phone, "referrer", r.required("code"));
            Records.Referrer referrer = state.referrer(phone);
            if (referrer == null) {
                referrer = state.addReferrer(phone);
                state.log("referrer " + phone + " registered with code " + referrer.referralCode);
            }
            r.session().referrerPhone = referrer.phone;
            return Views.referrer(referrer, r.baseUrl());
        });

        router.session("GET", "/referrer-transactions", r -> {
            Records.Referrer referrer = current(state, r);
            Integer page = r.optInt("page");
            Integer perPage = r.optInt("perPage");
            int p = page == null || page < 1 ? 1 : page;
            int size = perPage == null || perPage < 1 ? 20 : perPage;
            List<Records.Transaction> all = new ArrayList<>(referrer.transactions);
            all.sort((a, b) -> b.createDate().compareTo(a.createDate()) != 0 ? b.createDate().compareTo(a.createDate()) : Integer.compare(b.id(), a.id()));
            ObjectNode out = Json.obj();
            ArrayNode list = out.putArray("transactions");
            for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) {
                Records.Transaction t = all.get(i);
                JsonNode type = state.seed().byId("transactionTypes", "id", t.typeId());
                ObjectNode item = list.addObject();
                item.put("transactionID", t.id());
                item.putObject("transactionType").put("id", t.typeId()).put("title", type == null ? "" : type.path("title").asText());
                item.put("value", t.value());
                item.put("createDate", t.createDate());
            }
            out.putObject("meta").put("total", all.size());
            return out;
        });

        router.session("POST", "/referrer-withdraw", r -> {
            Records.Referrer referrer = current(state, r);
            String phone = Routes.phone(r, "phone");
            double value;
            try {
                value = Double.parseDouble(r.required("value").replace(',', '.').replaceAll("\\s", ""));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("Неверная сумма");
            }
            if (value <= 0) throw ApiError.badRequest("Сумма должна быть больше нуля");
            if (value > referrer.balance + 1e-9) throw ApiError.badRequest("Недостаточно средств: доступно " + Views.round(referrer.balance));
            referrer.balance = Views.round(referrer.balance - value);
            referrer.transactions.add(new Records.Transaction(state.nextId("transaction"), 2, -value, Json.date(LocalDateTime.now())));
            state.addBalance(phone, value);
            state.log("referrer " + referrer.phone + " withdrew " + value + " to +" + phone);
            return Json.obj().put("balance", referrer.balance);
        });
    }

    private static Records.Referrer current(BackendState state, Req r) {
        Records.Referrer referrer = state.referrer(r.session().referrerPhone);
        if (referrer == null) throw ApiError.unauthorized("Войдите в реферальную программу");
        return referrer;
    }
}
