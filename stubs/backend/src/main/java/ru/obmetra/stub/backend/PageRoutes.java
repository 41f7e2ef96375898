// Stand-in for the app's server: the web pages and files around the API — invoice payment pages (their redirect
// goes to a local ".../id.world/payment-success|fail" address that the app's PaymentWebClientDelegate reads),
// state-portal (and its link as a QR picture) and mobile-ID sign-in pages (redirect to ".../login.example/esia|mobileid/..."), the state-key
// signing page, uploaded files, documents, placeholder images, and /_stub/* for a user of the stand-in to act as
// the back office (confirm or decline an activation, write in the chat, ask for an account confirmation).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class PageRoutes {

    private PageRoutes() {
    }

    static void register(Router router, BackendState state) {
        // ------------------------------------------------------------ payment
        router.open("GET", "/pay/{id}", r -> {
            Records.Invoice inv = invoice(state, r);
            boolean usd = "USD".equalsIgnoreCase(r.queryParam("currency"));
            double rate = state.seed().section("settings").path("usdRate").asDouble(92.5);
            String amount = usd ? Views.round(inv.value / rate) + " $" : inv.value + " ₽";
            String status = inv.paid == null ? "" : inv.paid ? "<p><b>Счёт уже оплачен.</b></p>" : "<p><b>Прошлая попытка оплаты не удалась.</b></p>";
            return page("Оплата", "<h2>" + esc(inv.title) + "</h2><p>" + esc(inv.description) + "</p><p>К оплате: <b>" + amount + "</b>"
                    + (inv.commission > 0 ? " + комиссия " + inv.commission + " ₽" : "") + "</p>" + status
                    + button("/pay/" + inv.id + "/success", "Оплатить") + button("/pay/" + inv.id + "/fail", "Отказаться"));
        });
        router.open("GET", "/pay/{id}/success", r -> {
            Records.Invoice inv = invoice(state, r);
            Flows.pay(state, inv, true);
            return Router.Raw.redirect(r.baseUrl() + "/id.world/payment-success?invoiceID=" + inv.id);
        });
        router.open("GET", "/pay/{id}/fail", r -> {
            Records.Invoice inv = invoice(state, r);
            Flows.pay(state, inv, false);
            return Router.Raw.redirect(r.baseUrl() + "/id.world/payment-fail?invoiceID=" + inv.id);
        });
        router.open("GET", "/id.world/payment-success", r -> page("Оплата", "<h2>Оплата прошла</h2>"));
        router.open("GET", "/id.world/payment-fail", r -> page("Оплата", "<h2>Оплата не прошла</h2>"));

        // ------------------------------------------------------------ state portal
        router.open("GET", "/esia/login", r -> {
            Session s = sessionOf(state, r);
            // qr=1 asks for the picture of this page's link, which another phone opens (remote=1) away from the app.
            boolean remote = "1".equals(r.queryParam("qr")) || "1".equals(r.queryParam("remote"));
            String q = "?token=" + s.token + "&kind=" + kind(r) + (remote ? "&remote=1" : "");
            if ("1".equals(r.queryParam("qr"))) return Router.Raw.bytes("image/png", qr(r.baseUrl() + "/esia/login" + q));
            return page("Госуслуги", "<h2>Вход через Госуслуги</h2><p>Разрешить передачу паспортных данных и СНИЛС?</p>"
                    + button("/esia/allow" + q, "Разрешить") + button("/esia/deny" + q, "Отказать"));
        });
        router.open("GET", "/esia/allow", r -> {
            Session s = sessionOf(state, r);
            Flows.statePortalLogin(state, s, kind(r));
            // Signed in on another phone: no web page of the app sees the redirect, so the app hears of it over the socket.
            if ("1".equals(r.queryParam("remote"))) {
                if ("service".equals(kind(r))) state.serviceChangedByServer(s.service);
                else state.activationChangedByServer(s.activation);
            }
            return Router.Raw.redirect(r.baseUrl() + "/login.example/esia/success");
        });
        router.open("GET", "/esia/deny", r -> {
            sessionOf(state, r);
            return Router.Raw.redirect(r.baseUrl() + "/login.example/esia/fail?error=" + enc("Доступ к данным не предоставлен") + "&final=1");
        });

        // ------------------------------------------------------------ mobile ID
        router.open("GET", "/mobileid/login", r -> {
            Session s = sessionOf(state, r);
            String q = "?token=" + s.token + "&kind=" + kind(r);
            return page("Mobile ID", "<h2>Mobile ID</h2><p>Подтвердите вход на телефоне +" + esc(String.valueOf(s.subscriberPhone())) + "</p>"
                    + button("/mobileid/allow" + q, "Подтвердить") + button("/mobileid/deny" + q, "Отклонить"));
        });
        router.open("GET", "/mobileid/allow", r -> {
            Session s = sessionOf(state, r);
            if ("service".equals(kind(r))) {
                if (s.service == null) throw ApiError.notFound("Нет заявки");
                Flows.fillUser(s.service.user, Flows.person(state, "mobileid:" + s.token), Records.UserData.SOURCE_MOBILE_ID, true);
                Flows.changeServiceState(state, s.service, ServiceOrder.PASSPORT);
                return Router.Raw.redirect(r.baseUrl() + "/login.example/mobileid/success");
            }
            if (s.activation == null) throw ApiError.notFound("Нет активации");
            Flows.bankLogin(state, s.activation, "mobileid:" + s.token, Records.UserData.SOURCE_MOBILE_ID);
            return Router.Raw.redirect(r.baseUrl() + "/login.example/mobileid/success");
        });
        router.open("GET", "/mobileid/deny", r -> {
            sessionOf(state, r);
            return Router.Raw.redirect(r.baseUrl() + "/login.example/mobileid/fail?error_description=" + enc("Вход отклонён"));
        });
        router.open("GET", "/login.example/{service}/{result}", r -> page("Вход", "<h2>" + esc(r.pathVar("result")) + "</h2>"));

        // ------------------------------------------------------------ signing with the state key
        router.open("GET", "/goskey/sign", r -> {
            Session s = sessionOf(state, r);
            return page("Госключ", "<h2>Подписание документов</h2><p>Заявка № " + (s.activation == null ? "—" : s.activation.id) + "</p>"
                    + button("/goskey/confirm?token=" + s.token, "Подписать"));
        });
        router.open("GET", "/goskey/confirm", r -> {
            Session s = sessionOf(state, r);
            Activation a = s.activation;
            if (a == null || a.stateId != Activation.DOCS_SUCCESS) throw new ApiError(ApiError.CONFLICT, "Документы не готовы к подписи");
            Flows.changeActivationState(state, a, Activation.CONFIRMED);
            state.activationChangedByServer(a);
            return page("Госключ", "<h2>Документы подписаны</h2>");
        });

        // ------------------------------------------------------------ files and documents
        router.open("GET", "/files/{id}/{name}", r -> {
            StoredFile f = r.pathVar("id").matches("\\d+") ? state.file(Integer.parseInt(r.pathVar("id"))) : null;
            if (f == null) throw ApiError.notFound("Файл не найден");
            return Router.Raw.bytes(f.contentType, f.bytes);
        });
        router.open("GET", "/documents/{kind}", r -> {
            String kind = r.pathVar("kind");
            String text = switch (kind) {
                case "privacy" -> "Политика обработки персональных данных";
                case "offer" -> String.valueOf(CommonRoutes.text(state, 10, "offer"));
                default -> throw ApiError.notFound("Документ не найден");
            };
            return page(text, "<h2>" + esc(CommonRoutes.fill(state, null, 10, text)) + "</h2>");
        });
        router.open("GET", "/documents/{kind}/{id}", r -> {
            String kind = r.pathVar("kind");
            int id = r.pathVar("id").matches("\\d+") ? Integer.parseInt(r.pathVar("id")) : -1;
            switch (kind) {
                case "contract", "mnp" -> {
                    Activation a = state.activation(id);
                    if (a == null) throw ApiError.notFound("Документ не найден");
                    String body = "contract".equals(kind)
                            ? String.valueOf(CommonRoutes.text(state, 10, "contract").asText())
                            : "Заявление на перенос номера +" + a.mnpPhone + " (заявка № {id})";
                    Activation current = a.session.activation;
                    a.session.activation = a;
                    String filled = CommonRoutes.fill(state, a.session, 10, body);
                    a.session.activation = current;
                    return page("Документ", "<pre>" + esc(filled) + "</pre>");
                }
                case "tariff" -> {
                    JsonNode t = Views.tariffNode(state.seed(), id);
                    if (t == null) throw ApiError.notFound("Тариф не найден");
                    return page(t.path("title").asText(), "<h2>" + esc(t.path("title").asText()) + "</h2><p>" + esc(t.path("description").asText())
                            + "</p><p>" + t.path("price").asDouble() + " ₽ / " + esc(t.path("pricePeriodTitle").asText()) + "</p>");
                }
                default -> throw ApiError.notFound("Документ не найден");
            }
        });
        router.open("GET", "/static/img/{name}", r -> Router.Raw.bytes("image/png", png(r.pathVar("name"))));
        router.open("GET", "/r/{code}", r -> {
            Records.Referrer ref = state.referrerByCode(r.pathVar("code"));
            if (ref == null) throw ApiError.notFound("Приглашение не найдено");
            return page("Приглашение", "<h2>Вас пригласили в ID Абонент</h2><p>Код приглашения: <b>" + esc(ref.referralCode) + "</b></p>");
        });

        // ------------------------------------------------------------ the back office, for a user of the stand-in
        router.open("GET", "/_stub/state", r -> {
            ArrayNode out = Json.arr();
            for (Session s : state.sessions()) {
                ObjectNode n = out.addObject();
                n.put("appSessionID", s.id).put("token", s.token).put("partnerID", s.partnerId);
                if (s.activation != null) n.set("activation", Views.activationData(state, s.activation, r.baseUrl()));
                if (s.service != null) n.set("service", Views.service(state, s.service, r.baseUrl()));
                n.put("sellerID", s.sellerId).put("representerID", s.representerId).put("referrer", s.referrerPhone);
                n.put("chatMessages", s.chat.size());
            }
            return out;
        });
        router.open("GET", "/_stub/sms", r -> Json.MAPPER.valueToTree(state.sentSms().stream()
                .map(s -> List.of(Json.date(s.time()), s.phone(), s.code(), s.purpose())).toList()));
        router.open("GET", "/_stub/requests", r -> {
            ArrayNode out = Json.arr();
            List<ReceivedRequest> all = state.requests();
            for (ReceivedRequest q : all.subList(Math.max(0, all.size() - 200), all.size())) out.add(q.toString());
            return out;
        });
        router.open("POST", "/_stub/activations/{id}/state", r -> {
            int id = Integer.parseInt(r.pathVar("id"));
            if (state.activation(id) == null) throw ApiError.notFound("Нет активации " + id);
            state.setActivationState(id, r.requiredInt("value"), r.param("reason"));
            return Views.activationData(state, state.activation(id), r.baseUrl());
        });
        router.open("POST", "/_stub/services/{id}/state", r -> {
            int id = Integer.parseInt(r.pathVar("id"));
            if (state.service(id) == null) throw ApiError.notFound("Нет заявки " + id);
            state.setServiceState(id, r.requiredInt("value"), r.param("reason"));
            return Views.service(state, state.service(id), r.baseUrl());
        });
        router.open("POST", "/_stub/sessions/{id}/chat", r -> {
            Session s = state.sessionById(Integer.parseInt(r.pathVar("id")));
            if (s == null) throw ApiError.notFound("Нет сессии");
            return Views.chatMessage(state, state.postOperatorMessage(s, r.required("body")));
        });
        router.open("POST", "/_stub/sessions/{id}/account-confirm", r -> {
            Session s = state.sessionById(Integer.parseInt(r.pathVar("id")));
            if (s == null) throw ApiError.notFound("Нет сессии");
            return Json.obj().put("accountConfirmID", state.requestAccountConfirmation(s, r.required("message")).id);
        });
    }

    private static Records.Invoice invoice(BackendState state, Req r) {
        String id = r.pathVar("id");
        Records.Invoice inv = id.matches("\\d+") ? state.invoice(Integer.parseInt(id)) : null;
        if (inv == null) throw ApiError.notFound("Счёт не найден");
        return inv;
    }

    private static Session sessionOf(BackendState state, Req r) {
        String token = r.queryParam("token");
        Session s = token == null ? null : state.sessionByToken(token);
        if (s == null) throw ApiError.unauthorized("Сессия не найдена");
        return s;
    }

    private static String kind(Req r) {
        return "service".equals(r.queryParam("kind")) ? "service" : "activation";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String button(String href, String text) {
        return "<p><a class=\"b\" href=\"" + esc(href) + "\">" + esc(text) + "</a></p>";
    }

    static Router.Raw page(String title, String body) {
        return Router.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:24px}"
                + "a.b{display:inline-block;padding:12px 24px;background:#1a73e8;color:#fff;text-decoration:none;border-radius:8px}</style>"
                + "</head><body>" + body + "</body></html>");
    }

    /** A small solid-colour PNG whose colour follows the name, as a placeholder picture. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.5f, 0.85f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
        return png(img);
    }

    /** A PNG of the QR code of the text. */
    private static byte[] qr(String text) {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
