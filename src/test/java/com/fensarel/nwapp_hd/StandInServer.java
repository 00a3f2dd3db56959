package com.fensarel.nwapp_hd;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * The stand-in backend for tests: started once, on a free loopback port, over a copy of
 * stubs/server/data (so that what tests store does not touch the tracked files), and the app
 * pointed at it through the nwapp.server setting. The app keeps its server address for the whole
 * run (RetrofitUtil.host, cached services), so the server is never stopped.
 */
public final class StandInServer {

    private static StubServer server;

    private StandInServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                Path data = Files.createTempDirectory("stub-data");
                Path from = Paths.get("stubs/server/data");
                try (Stream<Path> files = Files.walk(from)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        Path to = data.resolve(from.relativize(p).toString());
                        if (Files.isDirectory(p)) {
                            Files.createDirectories(to);
                        } else {
                            Files.copy(p, to);
                        }
                    }
                }
                server = StubServer.start(0, data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("nwapp.server", server.baseUrl());
        return server;
    }
}
