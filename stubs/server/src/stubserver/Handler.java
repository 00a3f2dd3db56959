// Stand-in for the app's backend: one endpoint of the local replacement server.
package stubserver;

/** Answers one request; registered in {@link Routes} under a method and a path. */
@FunctionalInterface
public interface Handler {
    Reply handle(Request req) throws Exception;
}
