// Stand-in for the app's server: the rules that move activations and services on (prices, what comes after a
// signature or a passport, payments, state-portal / bank / SMEV identification, the back office's own steps).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.Map;

final class Flows {

    private Flows() {
    }

    // ---------------------------------------------------------------- prices

    static double activationPrice(BackendState state, Activation a) {
        JsonNode t = Views.tariffNode(state.seed(), a.tariffId);
        if (t == null) return 0.0;
        return Views.round(t.path("price").asDouble() * (100 - a.discountPercent) / 100.0);
    }

    static double servicePrice(BackendState state, ServiceOrder s) {
        JsonNode t = Views.tariffNode(state.seed(), s.tariffId);
        return t == null ? 0.0 : t.path("price").asDouble();
    }

    // ---------------------------------------------------------------- state changes with side effects

    static void changeActivationState(BackendState state, Activation a, int stateId) {
        a.setState(stateId);
        if ((stateId == Activation.COMPLETE || stateId == Activation.CONFIRMED) && !a.sentToOperator) {
            a.sentToOperator = true;
            Records.SimCard sim = state.sim(a.iccid);
            if (sim != null) {
                sim.activated = true;
                sim.activationId = a.id;
            }
            Records.Referrer referrer = state.referrerByCode(a.session.referralCode);
            if (referrer != null) {
                double bonus = state.seed().section("settings").path("referralBonus").asDouble(100.0);
                referrer.balance += bonus;
                referrer.totalRevenue += bonus;
                referrer.transactions.add(new Records.Transaction(state.nextId("transaction"), 1, bonus, Json.date(LocalDateTime.now())));
                state.log("referrer " + referrer.phone + " got " + bonus + " for activation " + a.id);
            }
        }
        if (stateId == Activation.DOCS_PREPARING) {
            state.later(state.settings().operatorDelayMs(), () -> {
                if (a.stateId == Activation.DOCS_PREPARING) {
                    a.setState(Activation.DOCS_SUCCESS);
                    state.activationChangedByServer(a);
                }
            });
        }
    }

    static void changeServiceState(BackendState state, ServiceOrder s, int stateId) {
        s.setState(stateId);
        if ((stateId == ServiceOrder.COMPLETE || stateId == ServiceOrder.CONFIRMED)
                && s.typeId == ServiceOrder.TYPE_AUTH_DISTRIBUTOR && s.createdSellerId == null) {
            String name = s.user.fullName().isBlank() ? (s.fullName == null ? "Новый продавец" : s.fullName) : s.user.fullName();
            Records.Seller seller = state.addSeller(name, BackendState.normalizePhone(s.phone), s.representerId);
            s.createdSellerId = seller.id;
            state.log("seller " + seller.id + " (" + seller.name + ") added for representer " + s.representerId);
        }
    }

    /** What follows the subscriber's signature: the video, the payment, or the operator's check. */
    static int afterSignature(BackendState state, Activation a) {
        JsonNode flow = state.seed().section("activationFlow");
        if (flow.path("videoRecording").asBoolean() && !a.files.containsKey("videoRecordingFile")) return Activation.NEED_VIDEO_RECORD;
        if (activationPrice(state, a) > 0 && !a.paid) return Activation.PAYMENT;
        return Activation.COMPLETE;
    }

    /** What follows a passport: the SMEV check, the IMEI, or nothing more. */
    static int afterPassport(BackendState state, Activation a) {
        JsonNode flow = state.seed().section("activationFlow");
        if (flow.path("smevRequired").asBoolean() && a.user.sourceId != null && a.user.sourceId == Records.UserData.SOURCE_DOCUMENT
                && a.user.stateId != Records.UserData.CONFIRMED) {
            return Activation.NEED_DATA_FOR_SMEV;
        }
        if (flow.path("imeiRequired").asBoolean() && a.imei == null) return Activation.NEED_IMEI;
        return Activation.PASSPORT;
    }

    static int afterServiceSignature(BackendState state, ServiceOrder s) {
        return servicePrice(state, s) > 0 && !s.paid ? ServiceOrder.PAYMENT : ServiceOrder.COMPLETE;
    }

    // ---------------------------------------------------------------- payments

    static void pay(BackendState state, Records.Invoice inv, boolean success) {
        if (inv.paid != null && inv.paid) return;
        inv.paid = success;
        state.log("invoice " + inv.id + (success ? " paid: " : " failed: ") + inv.value + " " + inv.currency);
        if (!success) return;
        switch (inv.kind) {
            case ACTIVATION -> {
                Activation a = state.activation(inv.targetId);
                if (a == null) return;
                a.paid = true;
                if (a.stateId == Activation.PAYMENT) {
                    changeActivationState(state, a, a.statePortalDocsAfterPayment ? Activation.DOCS_PREPARING : Activation.COMPLETE);
                }
            }
            case SERVICE -> {
                ServiceOrder s = state.service(inv.targetId);
                if (s == null) return;
                s.paid = true;
                if (s.stateId == ServiceOrder.PAYMENT) changeServiceState(state, s, ServiceOrder.COMPLETE);
            }
            case BALANCE -> state.addBalance(inv.phone, inv.value);
        }
    }

    // ---------------------------------------------------------------- identification

    /** The person a login or a recognition stands for: chosen from the seed persons by the key (token, code, image). */
    static JsonNode person(BackendState state, String key) {
        var persons = state.seed().list("persons");
        if (persons.isEmpty()) throw new ApiError(500, "Нет данных о людях в seed");
        return persons.get(Math.floorMod(key.hashCode(), persons.size()));
    }

    static void fillUser(Records.UserData user, JsonNode person, int sourceId, boolean confirmed) {
        user.documents.clear();
        for (Iterator<Map.Entry<String, JsonNode>> it = person.path("documents").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            user.documents.put(e.getKey(), e.getValue().asText());
        }
        user.sourceId = sourceId;
        user.stateId = confirmed ? Records.UserData.CONFIRMED : 0;
    }

    /** Signed in at the state portal: documents come from it; then payment or the documents for the state key. */
    static void statePortalLogin(BackendState state, Session session, String kind) {
        JsonNode person = person(state, session.token);
        if ("service".equals(kind)) {
            ServiceOrder s = session.service;
            if (s == null) throw ApiError.notFound("Нет заявки");
            fillUser(s.user, person, Records.UserData.SOURCE_STATE_PORTAL, true);
            changeServiceState(state, s, ServiceOrder.PASSPORT);
            return;
        }
        Activation a = session.activation;
        if (a == null) throw ApiError.notFound("Нет активации");
        fillUser(a.user, person, Records.UserData.SOURCE_STATE_PORTAL, true);
        if (activationPrice(state, a) > 0 && !a.paid) {
            a.statePortalDocsAfterPayment = true;
            changeActivationState(state, a, Activation.PAYMENT);
        } else {
            changeActivationState(state, a, Activation.DOCS_PREPARING);
        }
    }

    /** Signed in through a bank or mobile ID: documents as the bank knows them, minus what it lacks. */
    static void bankLogin(BackendState state, Activation a, String key, int sourceId) {
        fillUser(a.user, person(state, key), sourceId, true);
        a.missingFields.clear();
        for (JsonNode f : state.seed().section("activationFlow").path("bankMissingFields")) {
            a.user.documents.remove(f.asText());
            a.missingFields.add(f.asText());
        }
        changeActivationState(state, a, a.missingFields.isEmpty() ? Activation.SIGNATURE : Activation.REQUIRED_EXTRA_INFO);
    }

    /** The SMEV search the back office runs: found when the SNILS belongs to a person with the passport's last name. */
    static void smevSearch(BackendState state, Activation a) {
        state.later(state.settings().operatorDelayMs(), () -> {
            if (a.stateId != Activation.WAITING_SMEV) return;
            String lastName = a.user.documents.getOrDefault("LastName", "");
            boolean found = false;
            for (JsonNode p : state.seed().list("persons")) {
                if (p.path("snils").asText().equals(a.smevSnils)
                        && p.path("documents").path("LastName").asText().equalsIgnoreCase(lastName.trim())) {
                    found = true;
                }
            }
            if (found) {
                a.user.stateId = Records.UserData.CONFIRMED;
                changeActivationState(state, a, afterPassport(state, a));
            } else {
                changeActivationState(state, a, Activation.SMEV_FAILED);
            }
            state.activationChangedByServer(a);
        });
    }

    // ---------------------------------------------------------------- checks

    /** SNILS: 11 digits whose last two are the checksum of the first nine. */
    static boolean validSnils(String snils) {
        String d = snils == null ? "" : snils.replaceAll("\\D", "");
        if (d.length() != 11) return false;
        int sum = 0;
        for (int i = 0; i < 9; i++) sum += (d.charAt(i) - '0') * (9 - i);
        int check = sum < 100 ? sum : (sum == 100 || sum == 101) ? 0 : sum % 101;
        if (check == 100) check = 0;
        return check == Integer.parseInt(d.substring(9));
    }

    /** Luhn check digit rule (ICCID, IMEI). */
    static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (d < 0 || d > 9) return false;
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
