// Stand-in for the app's backend: the tokens the local replacement server has issued.
package stubserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Issues tokens (customer/getToken) and remembers them for the life of the server. */
public final class TokenStore {

    public record Issued(String token, String userId, String appType, String version, long issuedAt) { }

    private final Map<String, Issued> byToken = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Issued issue(String userId, String appType, String version) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        Issued t = new Issued(sb.toString(), userId, appType, version, System.currentTimeMillis());
        byToken.put(t.token(), t);
        return t;
    }

    /** The issued token, or null when this server never issued it. */
    public Issued find(String token) {
        return token == null ? null : byToken.get(token);
    }

    public int count() {
        return byToken.size();
    }
}
