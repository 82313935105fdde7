/*
 * Holds one lazily started ReplacementServer that every test in the JVM shares. It offers three
 * helpers: raw form POSTs that set up server state, sign-up for a token, and a polling wait that
 * pumps Robolectric's main looper. url() must run before the app reads the "evnotec.tools" and
 * "evnotec.updates" properties, so tests call it first even when they ignore its result.
 */
package net.evnotec.tools.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** The replacement server for the core tests, with the app's base-URL settings pointed at it. */
final class CoreServer {
    /**
     * Static and never stopped, so state posted by one test stays on the server for later tests in
     * the same run.
     */
    private static ReplacementServer server;

    /**
     * Synchronized so that two first callers cannot start two servers.
     */
    static synchronized String url() {
        if (server == null) {
            try {
                // Port 0 lets the OS pick a free port, and server.url() reports the port actually
                // used.
                server = ReplacementServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("evnotec.tools", server.url() + "tool/");
            System.setProperty("evnotec.updates", server.url() + "v2/");
        }
        return server.url();
    }

    /** Posts a form to the server as a client other than the app would (set-up of server state). */
    static JsonObject post(String path, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole body as UTF-8 and expects a JSON object. An error status makes
        // getInputStream throw an IOException instead.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A signed-up account's token. */
    static String signUp(String phone) throws IOException {
        // Sign-up goes through the login path with a fixed password. If the reply has no
        // data.token, this throws.
        return post("tool/user/login", "phone=" + phone + "&password=pw", null).getAsJsonObject("data").get("token").getAsString();
    }

    /** Runs the main looper until [done] or 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true returns at once.
        // On timeout the method returns quietly, and the caller's assertion reports the failure.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
