// Stand-in for the app's server: its settings (port, data file, the app secret that signs requests, timings).
// Read from system properties stub.backend.* or the command line; the defaults suit the app's BuildConfig addresses.
package ru.obmetra.stub.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @param host               address to listen on (127.0.0.1)
 * @param port               port (8089, as BuildConfig.BACKEND_URL / SOCKET_URL / SUGGESTIONS_URL)
 * @param dataFile           JSON file that replaces parts of the built-in seed data (tariffs, regions...), or null
 * @param secret             the app's R.string.app_secret; null turns signature checks off
 * @param verifySignatures   whether requests with a wrong signature are refused
 * @param operatorDelayMs    how long the back office takes for its own steps (state-portal documents, SMEV search)
 * @param chatAutoReplyMs    delay of the support desk's acknowledgement of a chat message; negative turns it off
 */
public record Settings(String host, int port, Path dataFile, String secret, boolean verifySignatures,
                       long operatorDelayMs, long chatAutoReplyMs) {

    public static final int DEFAULT_PORT = 8089;

    public static Settings defaults() {
        return new Settings("127.0.0.1", DEFAULT_PORT, null, findAppSecret(), true, 2000, 1000);
    }

    /** Defaults overridden by the system properties stub.backend.{host,port,data,secret,verify,operatorDelayMs,chatAutoReplyMs}. */
    public static Settings fromSystemProperties() {
        Settings s = defaults();
        String data = System.getProperty("stub.backend.data");
        return new Settings(
                System.getProperty("stub.backend.host", s.host),
                Integer.getInteger("stub.backend.port", s.port),
                data == null || data.isBlank() ? null : Path.of(data),
                System.getProperty("stub.backend.secret", s.secret),
                Boolean.parseBoolean(System.getProperty("stub.backend.verify", String.valueOf(s.verifySignatures))),
                Long.getLong("stub.backend.operatorDelayMs", s.operatorDelayMs),
                Long.getLong("stub.backend.chatAutoReplyMs", s.chatAutoReplyMs));
    }

    public Settings withPort(int port) {
        return new Settings(host, port, dataFile, secret, verifySignatures, operatorDelayMs, chatAutoReplyMs);
    }

    public Settings withDataFile(Path file) {
        return new Settings(host, port, file, secret, verifySignatures, operatorDelayMs, chatAutoReplyMs);
    }

    public Settings withSecret(String value) {
        return new Settings(host, port, dataFile, value, verifySignatures, operatorDelayMs, chatAutoReplyMs);
    }

    public Settings withVerifySignatures(boolean value) {
        return new Settings(host, port, dataFile, secret, value, operatorDelayMs, chatAutoReplyMs);
    }

    public Settings withOperatorDelayMs(long value) {
        return new Settings(host, port, dataFile, secret, verifySignatures, value, chatAutoReplyMs);
    }

    public Settings withChatAutoReplyMs(long value) {
        return new Settings(host, port, dataFile, secret, verifySignatures, operatorDelayMs, value);
    }

    private static final Pattern APP_SECRET = Pattern.compile("<string\\s+name=\"app_secret\"[^>]*>([^<]*)</string>");

    /**
     * The development app secret the app is built with: looked up in src/main/res/values/*.xml of the checkout,
     * searching from the working directory upwards. Null when not found (then signatures are not checked).
     */
    static String findAppSecret() {
        Path dir = Path.of("").toAbsolutePath();
        for (int i = 0; dir != null && i < 5; i++, dir = dir.getParent()) {
            Path values = dir.resolve("src/main/res/values");
            if (!Files.isDirectory(values)) continue;
            try (var files = Files.list(values)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = APP_SECRET.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    if (m.find()) return m.group(1).trim();
                }
            } catch (IOException ignored) {
                // not readable: keep looking upwards
            }
        }
        return null;
    }
}
