// Stand-in for the app's server: SupportApi (support chat: messages with files, read marks, problem-solution
// answers; every new message goes to the session's socket room, the support desk acknowledges messages) and
// AccountApi (an account confirmation the back office asked for, confirmed with an SMS code).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SupportRoutes {

    private SupportRoutes() {
    }

    static final int PAGE = 20;
    static final int SOLVED = 20;
    static final int NOT_SOLVED = 30;

    static void register(Router router, BackendState state) {
        router.session("GET", "/chat-messages", r -> {
            List<Records.ChatMessage> all = r.session().chat;
            Integer earliest = r.optInt("earliestChatMessageID");
            Integer offset = r.optInt("offset");
            Integer limit = r.optInt("limit");
            List<Records.ChatMessage> page;
            if (earliest != null) {
                List<Records.ChatMessage> before = all.stream().filter(m -> m.id < earliest).toList();
                page = before.subList(Math.max(0, before.size() - PAGE), before.size());
            } else if (offset != null || limit != null) {
                int off = offset == null ? 0 : Math.max(0, offset);
                int lim = limit == null ? PAGE : Math.max(0, limit);
                int end = Math.max(0, all.size() - off);
                page = all.subList(Math.max(0, end - lim), end);
            } else {
                page = all.subList(Math.max(0, all.size() - PAGE), all.size());
            }
            // newest first, as the app reverses each page into reading order
            ArrayNode out = Json.arr();
            List<Records.ChatMessage> newestFirst = new ArrayList<>(page);
            Collections.reverse(newestFirst);
            for (Records.ChatMessage m : newestFirst) out.add(Views.chatMessage(state, m));
            return out;
        });

        router.session("POST", "/chat-message", r -> {
            Session session = r.session();
            String body = r.paramOrEmpty("body");
            StoredFile file = state.store(r.file("file"));
            if (body.isEmpty() && file == null) throw ApiError.badRequest("Пустое сообщение");
            Records.ChatMessage m = new Records.ChatMessage(state.nextId("chat"), session.id, null, null, body, file, false);
            state.addChatMessage(session, m);
            long delay = state.settings().chatAutoReplyMs();
            if (delay >= 0) {
                int count = (int) session.chat.stream().filter(x -> x.sessionId != null).count();
                state.later(delay, () -> system(state, session, count == 1
                        ? "Обращение № " + session.id + " принято. Специалист поддержки ответит в этом чате."
                        : "Сообщение получено" + (file != null ? " вместе с файлом «" + file.name + "»" : "") + "."));
            }
            return Views.chatMessage(state, m);
        });

        router.session("PUT", "/chat-messages-read", r -> {
            int read = 0;
            for (Records.ChatMessage m : r.session().chat) {
                if (m.sessionId == null && !m.read) {
                    m.read = true;
                    read++;
                }
            }
            return Json.obj().put("read", read);
        });

        router.session("POST", "/chat-problem-solution", r -> {
            int answer = r.requiredInt("userProblemState");
            Integer evaluation = r.optInt("evaluation");
            if (evaluation != null && evaluation == 0) evaluation = null; // the app's "not now": no mark
            if (answer != SOLVED && answer != NOT_SOLVED) throw ApiError.badRequest("userProblemState: 20 (решён) или 30 (не решён)");
            if (evaluation != null && (evaluation < 1 || evaluation > 5)) throw ApiError.badRequest("Оценка от 1 до 5");
            r.session().problemSolutions.add(answer + (evaluation == null ? "" : ":" + evaluation));
            system(state, r.session(), answer == SOLVED
                    ? "Спасибо за оценку" + (evaluation == null ? "" : " " + evaluation + " из 5") + "!"
                    : "Обращение передано специалисту, он свяжется с вами в этом чате.");
            return Json.obj().put("userProblemState", answer);
        });

        router.session("GET", "/account-check", r -> {
            Records.AccountConfirm c = r.session().accountConfirm;
            return Json.obj().put("message", c == null || c.answered ? "" : c.message);
        });

        router.session("POST", "/account-confirm", r -> {
            Records.AccountConfirm c = r.session().accountConfirm;
            if (c == null || c.answered) throw ApiError.notFound("Нет запроса на подтверждение");
            if (r.json == null || !r.json.has("confirm")) throw ApiError.badRequest("Ожидается {\"confirm\": true|false}");
            if (!r.json.get("confirm").asBoolean()) {
                c.answered = true;
                return Json.obj().put("accountConfirmID", c.id).put("message", "Запрос отклонён");
            }
            String phone = c.phone != null ? c.phone : r.session().subscriberPhone();
            if (phone == null) throw ApiError.badRequest("Не известен номер для кода подтверждения");
            c.phone = phone;
            c.confirmed = true;
            state.sendSms(phone, "account");
            return Json.obj().put("accountConfirmID", c.id).put("message", "Код подтверждения отправлен на +" + phone);
        });

        router.session("POST", "/account-confirm-code", r -> {
            Records.AccountConfirm c = r.session().accountConfirm;
            int id = r.requiredInt("accountConfirmID");
            if (c == null || c.id != id || !c.confirmed) throw ApiError.notFound("Нет запроса на подтверждение");
            state.checkSms(c.phone, "account", r.required("code"));
            c.codeChecked = true;
            c.answered = true;
            state.log("account confirmation " + c.id + " confirmed");
            return Json.obj().put("accountConfirmID", c.id).put("confirmed", true);
        });
    }

    /** A message of the support desk itself (systemMessage 1). */
    static void system(BackendState state, Session session, String text) {
        var chat = state.seed().section("chat");
        Records.ChatMessage m = new Records.ChatMessage(state.nextId("chat"), null, chat.path("officerID").asInt(7),
                chat.path("officerName").asText("Служба поддержки"), text, null, true);
        state.addChatMessage(session, m);
    }
}
