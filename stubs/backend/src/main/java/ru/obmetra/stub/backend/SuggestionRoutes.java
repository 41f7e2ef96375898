// Stand-in for the app's server: the address and party suggestion service (DaDataApi, base URL .../suggestions/):
// POST suggest/address | fms_unit | party | fio with {"query","count","type","locations":[{"kladr_id"}]},
// answered as {"suggestions":[{"value","data":{...}}]} filtered from the seed lists by the query.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class SuggestionRoutes {

    private SuggestionRoutes() {
    }

    static void register(Router router, BackendState state) {
        router.open("POST", "/suggestions/suggest/address", r -> {
            JsonNode body = body(r);
            List<String> kladr = new ArrayList<>();
            for (JsonNode l : body.path("locations")) if (l.hasNonNull("kladr_id")) kladr.add(l.get("kladr_id").asText());
            ArrayNode out = Json.arr();
            for (JsonNode a : state.seed().list("addresses")) {
                if (out.size() >= count(body)) break;
                if (!matches(a.path("value").asText(), query(body))) continue;
                String own = a.path("data").path("city_kladr_id").asText(a.path("data").path("kladr_id").asText(""));
                if (!kladr.isEmpty() && kladr.stream().noneMatch(own::startsWith)) continue;
                out.add(a.deepCopy());
            }
            return answer(out);
        });

        router.open("POST", "/suggestions/suggest/fms_unit", r -> {
            JsonNode body = body(r);
            String q = query(body);
            ArrayNode out = Json.arr();
            for (JsonNode u : state.seed().list("fmsUnits")) {
                if (out.size() >= count(body)) break;
                String code = u.path("code").asText();
                boolean byCode = q.matches("[\\d-]+") && code.replace("-", "").startsWith(q.replace("-", ""));
                if (!byCode && !matches(u.path("name").asText(), q)) continue;
                ObjectNode item = out.addObject();
                item.put("value", u.path("name").asText());
                item.putObject("data").put("code", code).put("name", u.path("name").asText());
            }
            return answer(out);
        });

        router.open("POST", "/suggestions/suggest/party", r -> {
            JsonNode body = body(r);
            String q = query(body);
            String type = Json.text(body, "type");
            ArrayNode out = Json.arr();
            for (JsonNode p : state.seed().list("parties")) {
                if (out.size() >= count(body)) break;
                if (type != null && !type.isBlank() && !type.equalsIgnoreCase(p.path("type").asText())) continue;
                String inn = p.path("inn").asText();
                boolean byInn = q.matches("\\d+") && inn.startsWith(q);
                if (!byInn && !matches(p.path("value").asText(), q)) continue;
                ObjectNode item = out.addObject();
                item.put("value", p.path("value").asText());
                item.putObject("data").put("inn", inn);
            }
            return answer(out);
        });

        router.open("POST", "/suggestions/suggest/fio", r -> {
            JsonNode body = body(r);
            String q = query(body).trim();
            ArrayNode out = Json.arr();
            if (q.isEmpty()) return answer(out);
            boolean endsWithSpace = Json.text(body, "query").endsWith(" ");
            List<String> words = new ArrayList<>(Arrays.asList(Json.text(body, "query").trim().split("\\s+")));
            String partial = endsWithSpace ? "" : words.remove(words.size() - 1);
            int position = words.size();
            String list = switch (position) {
                case 0 -> "surnames";
                case 1 -> "names";
                case 2 -> "patronymics";
                default -> null;
            };
            if (list == null) return answer(out);
            String prefix = words.isEmpty() ? "" : String.join(" ", words) + " ";
            for (JsonNode n : state.seed().section("names").path(list)) {
                if (out.size() >= count(body)) break;
                if (n.asText().toLowerCase(Locale.ROOT).startsWith(partial.toLowerCase(Locale.ROOT))) {
                    out.addObject().put("value", prefix + n.asText());
                }
            }
            return answer(out);
        });
    }

    private static JsonNode body(Req r) {
        if (r.json == null || !r.json.isObject() || Json.text(r.json, "query") == null) {
            throw ApiError.badRequest("Ожидается JSON с полем query");
        }
        return r.json;
    }

    private static String query(JsonNode body) {
        return Json.text(body, "query").toLowerCase(Locale.ROOT).trim();
    }

    private static int count(JsonNode body) {
        int c = Json.integer(body, "count", 10);
        return c <= 0 ? 10 : Math.min(c, 20);
    }

    /** Every word of the query begins some word of the text. */
    static boolean matches(String text, String query) {
        if (query.isBlank()) return false;
        String[] words = text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        for (String token : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (token.isEmpty()) continue;
            boolean found = false;
            for (String w : words) {
                if (w.startsWith(token)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    private static Router.Raw answer(ArrayNode suggestions) {
        ObjectNode out = Json.obj();
        out.set("suggestions", suggestions);
        return Router.Raw.json(200, out);
    }
}
