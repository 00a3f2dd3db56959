// Stand-in for the app's backend: one request to the local replacement server, with readers for its parameters.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request: method, path (without query), query / form / multipart parameters, JSON body, headers, and the
 * base URL the client used (from the Host header), for building URLs that point back at this server.
 */
public final class Request {

    /** One part of a multipart/form-data body; filename is null for plain fields. */
    public record Part(String name, String filename, String contentType, byte[] data) {
        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final HttpExchange ex;
    private final String method;
    private final String path;
    private final Map<String, List<String>> query;
    private Map<String, String> pathParams = Collections.emptyMap();
    private byte[] body;
    private Map<String, List<String>> form;
    private List<Part> parts;

    Request(HttpExchange ex) {
        this.ex = ex;
        this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        this.path = ex.getRequestURI().getPath();
        this.query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    void setPathParams(Map<String, String> params) {
        this.pathParams = params;
    }

    /** A {name} segment of the matched route. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** A query parameter, else a form field, else a multipart text field; null when absent. */
    public String param(String name) throws IOException {
        List<String> v = query.get(name);
        if (v == null) {
            v = form().get(name);
        }
        if (v != null && !v.isEmpty()) {
            return v.get(0);
        }
        Part p = part(name);
        return p != null && p.filename() == null ? p.text() : null;
    }

    public String param(String name, String def) throws IOException {
        String v = param(name);
        return v == null ? def : v;
    }

    /** The parameter as a number; null when absent or not a number. */
    public Double doubleParam(String name) throws IOException {
        String v = param(name);
        if (v == null) {
            return null;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Map<String, List<String>> query() {
        return query;
    }

    public byte[] body() throws IOException {
        if (body == null) {
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }
        return body;
    }

    /** The body parsed as JSON (JsonNull when empty). */
    public JsonElement json() throws IOException {
        String text = new String(body(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    /** Fields of an application/x-www-form-urlencoded body (empty for other bodies). */
    public Map<String, List<String>> form() throws IOException {
        if (form == null) {
            form = contentType().toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")
                    ? parseUrlEncoded(new String(body(), StandardCharsets.UTF_8))
                    : Collections.emptyMap();
        }
        return form;
    }

    /** Parts of a multipart/form-data body (empty for other bodies). */
    public List<Part> parts() throws IOException {
        if (parts == null) {
            String ct = contentType();
            int b = ct.toLowerCase(Locale.ROOT).indexOf("boundary=");
            parts = ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && b >= 0
                    ? parseMultipart(body(), unquote(ct.substring(b + 9).split(";")[0].trim()))
                    : Collections.emptyList();
        }
        return parts;
    }

    public Part part(String name) throws IOException {
        for (Part p : parts()) {
            if (name.equals(p.name())) {
                return p;
            }
        }
        return null;
    }

    /** "http://" + the Host the client asked for (falls back to the server's own address). */
    public String baseUrl() {
        String host = header("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    /** An absolute URL on this server for a path such as "/img/x.png" or "img/x.png". */
    public String url(String path) {
        return baseUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    private String contentType() {
        String ct = header("Content-Type");
        return ct == null ? "" : ct;
    }

    private static Map<String, List<String>> parseUrlEncoded(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> out = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                String name = null;
                String filename = null;
                String type = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                out.add(new Part(name, filename, type, data));
            }
            pos = next;
        }
        return out;
    }

    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(attr + "=")) {
                return unquote(p.substring(attr.length() + 1));
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        return i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n' ? i + 2 : i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
