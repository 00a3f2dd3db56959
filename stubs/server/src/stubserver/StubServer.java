// Stand-in for the app's backend: a small local HTTP server that answers the app's endpoints from a data folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local replacement of the app's backend. Binds to 127.0.0.1 only.
 * <p>
 * The main backend origin maps to the server's root; the other origins the app names map to a path
 * prefix ({@link #ORIGIN_PREFIXES}). Endpoints are registered in a route table (method + path → handler,
 * see {@link Routes}); a GET that matches no route is answered from {@code dataDir/files} when such a
 * file exists; anything else answers 404.
 */
public final class StubServer {

    /** Origins named by the app → path prefix on this server ("" = root). */
    public static final Map<String, String> ORIGIN_PREFIXES;

    static {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("http://203.0.113.10:8082", "");
        m.put("http://203.0.113.1:8008", "/cimiss");
        m.put("http://203.0.113.2:8082", "/water");
        m.put("http://203.0.113.20:8888", "/vrs");
        m.put("http://203.0.113.10:8888", "/video");
        m.put("http://203.0.113.10:8763", "/nwcurrent");
        m.put("http://203.0.113.1:8082", "/photo");
        m.put("http://203.0.113.10:8899", "/camera");
        m.put("https://www.video-meeting.example", "/meeting");
        ORIGIN_PREFIXES = Collections.unmodifiableMap(m);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Routes routes = new Routes();
    private final Data data;
    private final TokenStore tokens;
    private volatile boolean log;

    private StubServer(HttpServer http, Data data) {
        this.http = http;
        this.data = data;
        this.tokens = new TokenStore(data.dir().resolve("records").resolve("tokens.json"));
        this.pool = Executors.newFixedThreadPool(8);
        CustomerApi.register(this);
        CurrentApi.register(this);
        SessionApi.register(this);
        AreaGeoApi.register(this);
        TileImageApi.register(this);
        GridForecastApi.register(this);
        StationApi.register(this);
        CimissApi.register(this);
        VideoApi.register(this);
        CameraApi.register(this);
        PhotoApi.register(this);
        UserApi.register(this);
        TyphoonApi.register(this);
        ProductApi.register(this);
        PushApi.register(this);
        LibraryApi.register(this);
        ObserveApi.register(this);
        ObservationApi.register(this);
        HazeApi.register(this);
        ServiceProductApi.register(this);
        HomeForecastApi.register(this);
        WarnApi.register(this);
        LiveApi.register(this);
        ScienceApi.register(this);
        RadarApi.register(this);
        ClimateApi.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) answering from dataDir. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, new Data(dataDir));
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Root URL of this server, e.g. http://127.0.0.1:8080 (stands for http://203.0.113.10:8082). */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Maps a URL on one of the app's origins to the same resource on this server; other URLs are returned unchanged. */
    public String rewrite(String url) {
        for (Map.Entry<String, String> e : ORIGIN_PREFIXES.entrySet()) {
            String origin = e.getKey();
            if (url.startsWith(origin)) {
                String rest = url.substring(origin.length());
                if (rest.isEmpty() || rest.startsWith("/") || rest.startsWith("?")) {
                    return baseUrl() + e.getValue() + rest;
                }
            }
        }
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Routes routes() {
        return routes;
    }

    public Data data() {
        return data;
    }

    public TokenStore tokens() {
        return tokens;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex);
            Routes.Match match = routes.match(req.method(), req.path());
            String token = req.header("token");
            if (token != null && !token.isEmpty() && !req.path().equals("/api/customer/getToken")
                    && tokens.find(token) == null) {
                // a token the app sends must be one this server issued (getToken renews it)
                reply = Reply.error(401, "token invalid: log in again");
            } else if (match.handler() != null) {
                req.setPathParams(match.pathParams());
                reply = match.handler().handle(req);
            } else if (match.status() == 405) {
                reply = Reply.error(405, "method " + req.method() + " not allowed on " + req.path());
            } else {
                Path file = "GET".equals(req.method()) ? data.file(req.path()) : null;
                reply = file != null ? Reply.file(file) : Reply.error(404, "no such path: " + req.path());
            }
        } catch (Exception e) {
            reply = Reply.error(500, e.toString());
        }
        if (log) {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status());
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        byte[] body = reply.body();
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: StubServer [port (default 8080)] [dataDir (default stubs/server/data)] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(port, dir);
        server.log = true;
        System.err.println("stub server on " + server.baseUrl() + " serving " + dir.toAbsolutePath());
    }
}
