package net.evnotec.tools.misc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** One replacement server for the small tools' tests, ToolsApi's base URL pointed at it. */
final class ToolsServer {
    private static ReplacementServer server;

    private ToolsServer() {
    }

    static synchronized void start() throws IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("evnotec.tools", server.url() + "tool/");
        }
    }

    /** Runs the main looper until [done] holds (the replies come back on it). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
