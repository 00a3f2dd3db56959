// Stand-in for the app's backend: the data folder of the local replacement server (JSON records and served files).
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Layout: records/NAME.json (one JSON object per file, read on every request so edits show at once) and
 * files/ (served as-is: a GET of /a/b.png with no route answers files/a/b.png).
 */
public final class Data {

    private final Path dir;
    private final Path files;

    Data(Path dir) {
        this.dir = dir.toAbsolutePath().normalize();
        this.files = this.dir.resolve("files");
    }

    public Path dir() {
        return dir;
    }

    /** records/NAME.json as a JSON object. */
    public JsonObject records(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dir.resolve("records").resolve(name + ".json"), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(r);
            return e.getAsJsonObject();
        }
    }

    /** Replaces records/NAME.json (written whole, then moved into place). */
    public void write(String name, JsonObject record) throws IOException {
        Path file = dir.resolve("records").resolve(name + ".json");
        Path tmp = file.resolveSibling(name + ".json.tmp");
        Files.writeString(tmp, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(record),
                StandardCharsets.UTF_8);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** The file under files/ for a URL path, or null when there is none (or the path leaves files/). */
    public Path file(String urlPath) {
        String rel = urlPath.startsWith("/") ? urlPath.substring(1) : urlPath;
        if (rel.isEmpty()) {
            return null;
        }
        Path p = files.resolve(rel).normalize();
        return p.startsWith(files) && Files.isRegularFile(p) ? p : null;
    }
}
