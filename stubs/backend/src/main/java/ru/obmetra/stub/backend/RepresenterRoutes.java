// Stand-in for the app's server: RepresenterApi — a sales representative logs in by phone and SMS code and looks
// after his sale points (create with the owner's SMS code, schedule, state, SIM shipments and returns, photo
// reports) and his sellers (list, block, identify a new seller through a service).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigInteger;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class RepresenterRoutes {

    private RepresenterRoutes() {
    }

    private static final Set<String> DAYS = Set.of("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY");

    static void register(Router router, BackendState state) {
        router.session("GET", "/sales-representative", r -> Views.representer(current(state, r)));

        router.session("POST", "/sales-representative-logout", r -> {
            Records.Representer rep = current(state, r);
            r.session().representerId = null;
            return Json.obj().put("salesRepresentativeID", rep.id);
        });

        router.session("POST", "/sales-representative-phone-code-send", r -> {
            String phone = Routes.phone(r, "phone");
            if (byPhone(state, phone) == null) throw ApiError.notFound("Представитель с таким телефоном не найден");
            state.sendSms(phone, "representer");
            return Json.obj().put("phone", phone);
        });

        router.session("POST", "/sales-representative-phone-confirm", r -> {
            String phone = Routes.phone(r, "phone");
            Records.Representer rep = byPhone(state, phone);
            if (rep == null) throw ApiError.notFound("Представитель с таким телефоном не найден");
            state.checkSms(phone, "representer", r.required("code"));
            r.session().representerId = rep.id;
            state.log("representer " + rep.id + " (" + rep.name + ") logged in on session " + r.session().id);
            return Views.representer(rep);
        });

        router.session("GET", "/sales-representative-sales-point-SIM", r -> {
            Records.SalePoint point = point(state, r, r.requiredInt("salesPointID"));
            String iccid = r.paramOrEmpty("ICCID");
            String from = r.paramOrEmpty("ICCIDFrom");
            String to = r.paramOrEmpty("ICCIDTo");
            List<Records.SimCard> found = new ArrayList<>();
            if (!iccid.isEmpty()) {
                Records.SimCard sim = state.sim(iccid);
                if (sim == null) throw new ApiError(ApiError.NOT_FOUND, ApiError.SIM_NOT_FOUND, "SIM-карта " + iccid + " не найдена", null);
                checkAvailable(state, sim, point);
                found.add(sim);
            } else if (!from.isEmpty() && !to.isEmpty()) {
                if (!from.matches("\\d+") || !to.matches("\\d+") || from.length() != to.length()) throw ApiError.badRequest("Неверный диапазон ICCID");
                BigInteger lo = new BigInteger(from).min(new BigInteger(to));
                BigInteger hi = new BigInteger(from).max(new BigInteger(to));
                if (hi.subtract(lo).compareTo(BigInteger.valueOf(10000)) > 0) throw ApiError.badRequest("Слишком большой диапазон");
                for (Records.SimCard sim : state.sims()) {
                    if (!sim.iccid.matches("\\d+") || sim.iccid.length() != from.length()) continue;
                    BigInteger v = new BigInteger(sim.iccid);
                    if (v.compareTo(lo) >= 0 && v.compareTo(hi) <= 0 && available(state, sim, point)) found.add(sim);
                }
                if (found.isEmpty()) throw ApiError.notFound("В диапазоне нет свободных SIM-карт");
            } else {
                throw ApiError.badRequest("Укажите ICCID или диапазон ICCIDFrom–ICCIDTo");
            }
            return barcodes(state, found);
        });

        router.session("GET", "/sales-representative-sales-point-SIMs", r -> {
            Records.SalePoint point = point(state, r, r.requiredInt("salesPointID"));
            List<Records.SimCard> on = state.sims().stream()
                    .filter(s -> Integer.valueOf(point.id).equals(s.salesPointId) && !s.activated).toList();
            return barcodes(state, on);
        });

        router.session("GET", "/sales-representative-sales-points", r -> {
            Records.Representer rep = current(state, r);
            ArrayNode out = Json.arr();
            for (Records.SalePoint p : state.salePoints()) if (p.representerId == rep.id) out.add(Views.salePoint(state.seed(), p));
            return out;
        });

        router.session("POST", "/sales-representative-sales-point-phone-code-send", r -> {
            current(state, r);
            String phone = Routes.phone(r, "phone");
            state.sendSms(phone, "salepoint");
            return Json.obj().put("phone", phone);
        });

        router.session("POST", "/sales-representative-sales-point", r -> {
            Records.Representer rep = current(state, r);
            String phone = Routes.phone(r, "phone");
            String title = r.required("title");
            String owner = r.required("ownerName");
            String address = r.required("address");
            String email = r.paramOrEmpty("email");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.badRequest("Неверный e-mail");
            List<Records.Day> schedule = schedule(r.param("schedule"));
            state.checkSms(phone, "salepoint", r.required("code"));
            Records.SalePoint p = new Records.SalePoint(state.nextId("salePoint"), rep.id);
            p.phone = phone;
            p.title = title;
            p.ownerName = owner;
            p.address = address;
            p.email = email;
            p.code = String.format("TT-%06d", p.id);
            p.stateId = 10;
            p.schedule = schedule;
            p.photo = state.store(r.file("photoFile"));
            state.addSalePoint(p);
            state.log("sale point " + p.id + " «" + p.title + "» created by representer " + rep.id);
            return Views.salePoint(state.seed(), p);
        });

        router.session("POST", "/sales-representative-sales-point-schedule", r -> {
            Records.SalePoint p = point(state, r, r.requiredInt("salesPointID"));
            p.schedule = schedule(r.required("schedule"));
            return Views.salePoint(state.seed(), p);
        });

        router.session("POST", "/sales-representative-sales-point-state", r -> {
            Records.SalePoint p = point(state, r, r.requiredInt("salesPointID"));
            int stateId = r.requiredInt("salesPointStateID");
            if (state.seed().byId("salePointStates", "salesPointStateID", stateId) == null) throw ApiError.badRequest("Неизвестное состояние точки");
            p.stateId = stateId;
            return Views.salePoint(state.seed(), p);
        });

        router.session("POST", "/sales-representative-sales-point-SIM", r -> {
            Records.SalePoint p = point(state, r, r.requiredInt("salesPointID"));
            JsonNode list = Json.parse(r.required("ICCIDs"));
            if (list == null || !list.isArray() || list.isEmpty()) throw ApiError.badRequest("ICCIDs должен быть непустым JSON-массивом");
            List<Records.SimCard> sims = new ArrayList<>();
            List<String> problems = new ArrayList<>();
            for (JsonNode n : list) {
                Records.SimCard sim = state.sim(n.asText());
                if (sim == null) problems.add(n.asText() + ": не найдена");
                else if (!available(state, sim, p)) problems.add(n.asText() + ": недоступна");
                else sims.add(sim);
            }
            if (!problems.isEmpty()) throw ApiError.badRequest(problems.get(0), problems);
            for (Records.SimCard sim : sims) sim.salesPointId = p.id;
            state.log(sims.size() + " SIM card(s) shipped to sale point " + p.id);
            return Json.obj().put("salesPointID", p.id).put("count", sims.size());
        });

        router.session("POST", "/sales-representative-sales-point-SIM-delete", r -> {
            Records.SalePoint p = point(state, r, r.requiredInt("salesPointID"));
            Records.SimCard sim = state.sim(r.required("ICCID"));
            if (sim == null || !Integer.valueOf(p.id).equals(sim.salesPointId)) throw ApiError.notFound("На точке нет такой SIM-карты");
            if (sim.activated) throw new ApiError(ApiError.CONFLICT, "SIM-карта уже активирована");
            sim.salesPointId = null;
            return Json.obj().put("ICCID", sim.iccid);
        });

        router.session("POST", "/sales-representative-sales-point-photo", r -> {
            String id = r.required("salesPointID");
            if (!id.matches("\\d+")) throw ApiError.badRequest("Неверный salesPointID");
            Records.SalePoint p = point(state, r, Integer.parseInt(id));
            StoredFile file = state.store(SimRoutes.requireFile(r, "photoFile"));
            Records.Photo photo = new Records.Photo(state.nextId("photo"), file, LocalDateTime.now());
            p.photos.add(photo);
            return Json.obj().put("id", photo.id());
        });

        router.session("GET", "/sales-representative-sales-point-photos", r -> {
            Records.SalePoint p = point(state, r, r.requiredInt("salesPointID"));
            ArrayNode out = Json.arr();
            for (Records.Photo photo : p.photos) {
                out.addObject().put("id", photo.id()).put("photoFile", r.baseUrl() + photo.file().path())
                        .put("createDate", Json.date(photo.created()));
            }
            return out;
        });

        router.session("POST", "/sales-representative-sales-point-photo-delete", r -> {
            Records.SalePoint p = point(state, r, r.requiredInt("salesPointID"));
            int photoId = r.requiredInt("photoID");
            if (!p.photos.removeIf(ph -> ph.id() == photoId)) throw ApiError.notFound("Фото не найдено");
            return Json.obj().put("id", photoId);
        });

        router.session("GET", "/sales-representative-sellers", r -> {
            Records.Representer rep = current(state, r);
            Integer page = r.optInt("page");
            Integer perPage = r.optInt("perPage");
            String search = r.paramOrEmpty("searchString").toLowerCase();
            String digits = search.replaceAll("\\D", "");
            List<Records.Seller> mine = state.sellers().stream()
                    .filter(s -> Integer.valueOf(rep.id).equals(s.representerId))
                    .filter(s -> search.isEmpty() || s.name.toLowerCase().contains(search) || (!digits.isEmpty() && s.phone.contains(digits)))
                    .toList();
            int p = page == null || page < 1 ? 1 : page;
            int size = perPage == null || perPage < 1 ? 200 : perPage;
            ObjectNode out = Json.obj();
            ArrayNode sellers = out.putArray("sellers");
            for (int i = (p - 1) * size; i < Math.min(mine.size(), p * size); i++) sellers.add(Views.sellerOfRepresenter(mine.get(i)));
            out.putObject("meta").put("total", mine.size());
            return out;
        });

        router.session("POST", "/sales-representative-seller-service", r -> {
            Records.Representer rep = current(state, r);
            ServiceOrder s = ServiceRoutes.start(state, r.session(), ServiceOrder.TYPE_AUTH_DISTRIBUTOR);
            s.representerId = rep.id;
            return Views.service(state, s, r.baseUrl());
        });

        router.session("POST", "/sales-representative-seller-disabled", r -> {
            Records.Representer rep = current(state, r);
            if (r.json == null || !r.json.has("sellerID") || !r.json.has("disabled")) throw ApiError.badRequest("Ожидается {\"sellerID\", \"disabled\"}");
            Records.Seller seller = state.seller(r.json.get("sellerID").asInt());
            if (seller == null || !Integer.valueOf(rep.id).equals(seller.representerId)) throw ApiError.notFound("Продавец не найден");
            seller.disabled = r.json.get("disabled").asBoolean();
            return Views.sellerOfRepresenter(seller);
        });
    }

    private static Records.Representer current(BackendState state, Req r) {
        Records.Representer rep = state.representer(r.session().representerId);
        if (rep == null) throw ApiError.unauthorized("Войдите как представитель");
        return rep;
    }

    private static Records.Representer byPhone(BackendState state, String phone) {
        return state.representers().stream().filter(x -> phone.equals(BackendState.normalizePhone(x.phone))).findFirst().orElse(null);
    }

    private static Records.SalePoint point(BackendState state, Req r, int id) {
        Records.Representer rep = current(state, r);
        Records.SalePoint p = state.salePoint(id);
        if (p == null || p.representerId != rep.id) throw ApiError.notFound("Точка продаж " + id + " не найдена");
        return p;
    }

    /** Free to ship to this point: in stock, not activated, not at another point, not being activated. */
    private static boolean available(BackendState state, Records.SimCard sim, Records.SalePoint point) {
        if (sim.activated) return false;
        if (sim.salesPointId != null && sim.salesPointId != point.id) return false;
        if (sim.activationId != null) {
            Activation a = state.activation(sim.activationId);
            if (a != null && !a.isFinished() && a.stateId != Activation.NEW) return false;
        }
        return true;
    }

    private static void checkAvailable(BackendState state, Records.SimCard sim, Records.SalePoint point) {
        if (sim.activated) throw new ApiError(ApiError.CONFLICT, "SIM-карта " + sim.iccid + " уже активирована");
        if (sim.salesPointId != null && sim.salesPointId != point.id) throw new ApiError(ApiError.CONFLICT, "SIM-карта " + sim.iccid + " числится на другой точке");
        if (!available(state, sim, point)) throw new ApiError(ApiError.CONFLICT, "SIM-карта " + sim.iccid + " сейчас оформляется");
    }

    private static ArrayNode barcodes(BackendState state, List<Records.SimCard> sims) {
        ArrayNode out = Json.arr();
        for (Records.SimCard sim : sims) {
            JsonNode op = state.seed().byId("operators", "operatorId", sim.operatorId);
            out.addObject().put("ICCID", sim.iccid).put("operatorID", sim.operatorId).put("operator", op == null ? "" : op.path("title").asText());
        }
        return out;
    }

    /**
     * The schedule JSON array. The app's ScheduleSalePointRequest has day/startTime/endTime; a caller builds it with
     * day_name/started_at/closed_at, so both spellings are read.
     */
    static List<Records.Day> schedule(String text) {
        List<Records.Day> days = new ArrayList<>();
        if (text == null || text.isBlank()) return days;
        JsonNode arr = Json.parse(text);
        if (arr == null || !arr.isArray()) throw ApiError.badRequest("schedule должен быть JSON-массивом");
        for (JsonNode d : arr) {
            String day = first(d, "day", "day_name");
            String start = first(d, "startTime", "started_at");
            String end = first(d, "endTime", "closed_at");
            if (day == null || !DAYS.contains(day.toUpperCase())) throw ApiError.badRequest("Неверный день недели: " + day);
            if (start == null || end == null || !start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")) {
                throw ApiError.badRequest("Время работы указывается как ЧЧ:ММ");
            }
            if (start.compareTo(end) >= 0) throw ApiError.badRequest("Время открытия должно быть раньше закрытия (" + day + ")");
            days.add(new Records.Day(day.toUpperCase(), start, end));
        }
        return days;
    }

    private static String first(JsonNode node, String a, String b) {
        String v = Json.text(node, a);
        return v != null ? v : Json.text(node, b);
    }
}
