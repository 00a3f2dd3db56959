// Stand-in for the app's backend: the tokens the local replacement server has issued.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Issues tokens (customer/getToken) and remembers them in a file of the data folder
 * (records/tokens.json), so that a token the app stored stays valid when the server restarts.
 */
public final class TokenStore {

    public record Issued(String token, String userId, String appType, String version, long issuedAt) { }

    private final Map<String, Issued> byToken = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path file;

    public TokenStore(Path file) {
        this.file = file;
        if (Files.isRegularFile(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonObject tokens = Json.obj(JsonParser.parseReader(r).getAsJsonObject(), "tokens");
                for (String token : tokens.keySet()) {
                    JsonObject t = tokens.getAsJsonObject(token);
                    byToken.put(token, new Issued(token, Json.str(t, "userId"), Json.str(t, "appType"),
                            Json.str(t, "version"), (long) Json.num(t, "issuedAt", 0)));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public synchronized Issued issue(String userId, String appType, String version) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        Issued t = new Issued(sb.toString(), userId, appType, version, System.currentTimeMillis());
        byToken.put(t.token(), t);
        save();
        return t;
    }

    /** The issued token, or null when this server never issued it. */
    public Issued find(String token) {
        return token == null ? null : byToken.get(token);
    }

    public int count() {
        return byToken.size();
    }

    private void save() {
        JsonObject tokens = new JsonObject();
        for (Issued t : byToken.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", t.userId());
            o.addProperty("appType", t.appType());
            o.addProperty("version", t.version());
            o.addProperty("issuedAt", t.issuedAt());
            tokens.add(t.token(), o);
        }
        JsonObject all = new JsonObject();
        all.addProperty("_comment", "Stand-in data for the app's backend: tokens issued by customer/getToken"
                + " (written by the server; not tracked).");
        all.add("tokens", tokens);
        try {
            Files.createDirectories(file.getParent());
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, Reply.GSON.toJson(all), StandardCharsets.UTF_8);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
