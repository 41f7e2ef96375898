// Stand-in for the app's server: what one request carried, kept for the tests' assertions.
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

public record ReceivedRequest(
        LocalDateTime time,
        String method,
        String path,
        Map<String, List<String>> query,
        Map<String, String> fields,
        Map<String, String> files,
        JsonNode json,
        String token,
        int status,
        String response
) {
    public String param(String name) {
        if (fields.containsKey(name)) return fields.get(name);
        List<String> q = query.get(name);
        if (q != null && !q.isEmpty()) return q.get(0);
        return json != null && json.isObject() ? Json.text(json, name) : null;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + query + " " + fields + " " + files + (json == null ? "" : " " + json) + " -> " + status;
    }
}
