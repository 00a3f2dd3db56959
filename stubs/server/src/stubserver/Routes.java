// Stand-in for the app's backend: the route table of the local replacement server.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route table: method + path → handler. A path segment written as {name} matches any one segment and is
 * handed to the handler as a path parameter (Request.pathParam), e.g. "/api/geojson/{code}.json".
 */
public final class Routes {

    record Route(String method, String[] segments, Handler handler) { }

    record Match(Handler handler, Map<String, String> pathParams, int status) { }

    private final List<Route> routes = new ArrayList<>();

    public Routes add(String method, String path, Handler handler) {
        routes.add(new Route(method, split(path), handler));
        return this;
    }

    public Routes get(String path, Handler handler) {
        return add("GET", path, handler);
    }

    public Routes post(String path, Handler handler) {
        return add("POST", path, handler);
    }

    /** The handler for method + path; status 405 when only another method matches, 404 when nothing does. */
    Match match(String method, String path) {
        String[] segs = split(path);
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> params = bind(r.segments(), segs);
            if (params == null) {
                continue;
            }
            if (r.method().equals(method)) {
                return new Match(r.handler(), params, 200);
            }
            pathKnown = true;
        }
        return new Match(null, Collections.emptyMap(), pathKnown ? 405 : 404);
    }

    private static Map<String, String> bind(String[] pattern, String[] segs) {
        if (pattern.length != segs.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            int open = p.indexOf('{');
            int close = p.indexOf('}');
            if (open < 0 || close < open) {
                if (!p.equals(segs[i])) {
                    return null;
                }
                continue;
            }
            String prefix = p.substring(0, open);
            String suffix = p.substring(close + 1);
            String s = segs[i];
            if (s.length() < prefix.length() + suffix.length() || !s.startsWith(prefix) || !s.endsWith(suffix)) {
                return null;
            }
            params.put(p.substring(open + 1, close), s.substring(prefix.length(), s.length() - suffix.length()));
        }
        return params;
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }
}
