// Stand-in for the app's server: the reference data it starts from (partners, tariffs, regions, countries,
// operators, companies, SIM stock, sellers, texts, FAQ, suggestion lists...). Built-in seed.json, with the
// top-level keys of an optional data file (setting stub.backend.data) replacing the built-in ones.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class Seed {

    private final ObjectNode root;

    private Seed(ObjectNode root) {
        this.root = root;
    }

    static Seed load(Path dataFile) {
        ObjectNode root;
        try (InputStream in = Seed.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is missing from the stand-in backend's resources");
            root = (ObjectNode) Json.MAPPER.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json: " + e.getMessage(), e);
        }
        if (dataFile != null) {
            try {
                JsonNode extra = Json.MAPPER.readTree(Files.readString(dataFile));
                if (!(extra instanceof ObjectNode obj)) throw new IllegalStateException(dataFile + ": not a JSON object");
                obj.fields().forEachRemaining(e -> root.set(e.getKey(), e.getValue()));
            } catch (IOException e) {
                throw new IllegalStateException("data file " + dataFile + ": " + e.getMessage(), e);
            }
        }
        return new Seed(root);
    }

    /** The whole seed, mutable: tests may change flags (e.g. config().with("variables").put("eSIMActivationsEnabled", false)). */
    public ObjectNode root() {
        return root;
    }

    public ObjectNode section(String name) {
        JsonNode n = root.get(name);
        if (n instanceof ObjectNode o) return o;
        ObjectNode o = Json.obj();
        root.set(name, o);
        return o;
    }

    public ArrayNode list(String name) {
        JsonNode n = root.get(name);
        if (n instanceof ArrayNode a) return a;
        ArrayNode a = Json.arr();
        root.set(name, a);
        return a;
    }

    public List<JsonNode> find(String list, Predicate<JsonNode> test) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode n : list(list)) if (test.test(n)) out.add(n);
        return out;
    }

    /** The first element of a list whose integer field equals id, or null. */
    public JsonNode byId(String list, String idField, Integer id) {
        if (id == null) return null;
        for (JsonNode n : list(list)) if (n.path(idField).asInt(Integer.MIN_VALUE) == id) return n;
        return null;
    }

    public JsonNode byText(String list, String field, String value) {
        if (value == null) return null;
        for (JsonNode n : list(list)) if (value.equalsIgnoreCase(n.path(field).asText(null))) return n;
        return null;
    }

    public ObjectNode partner(int partnerId) {
        JsonNode p = byId("partners", "partnerID", partnerId);
        return p instanceof ObjectNode o ? o : null;
    }

    public int homeCountryId() {
        return section("settings").path("homeCountryID").asInt(171);
    }
}
