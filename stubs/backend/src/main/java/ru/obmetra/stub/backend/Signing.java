// Stand-in for the app's server: checks of the app's request signatures (HMAC-SHA256, Base64), the same
// algorithm as the app's SigningManager (session request body) and IdWorldRequestInterceptor ("sign" header).
package ru.obmetra.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class Signing {

    private Signing() {
    }

    public static String hmac(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signature SigningManager puts into the "sign" field: HMAC over the compact JSON of the body with its
     * top-level keys sorted and "sign" left out.
     */
    public static String bodySignature(String secret, JsonNode body) {
        TreeMap<String, JsonNode> sorted = new TreeMap<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = body.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            sorted.put(e.getKey(), e.getValue());
        }
        sorted.remove("sign");
        ObjectNode node = Json.obj();
        sorted.forEach(node::set);
        return hmac(secret, Json.write(node));
    }
}
