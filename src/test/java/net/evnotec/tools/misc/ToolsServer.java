/*
 * Keeps one replacement server for the test JVM and offers helpers around it. start points the
 * evnotec.tools property and the ServiceLocator's toolsApi at the server, and await pumps
 * Robolectric's main looper until a condition holds. post and user send raw form requests; user
 * logs in by phone and, for a VIP, has the admin endpoint issue a redemption code that the user
 * then exchanges with its own token. start must run before post or user, since both build their
 * URLs from the property it sets.
 */
package net.evnotec.tools.misc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** One replacement server for the small tools' tests, ToolsApi's base URL pointed at it. */
final class ToolsServer {
    /**
     * Static and created lazily, so every test in the JVM shares one server; start is synchronized
     * so two callers cannot create two.
     */
    private static ReplacementServer server;

    private ToolsServer() {
    }

    static synchronized void start() throws IOException {
        if (server == null) server = ReplacementServer.start(0);
        // Set on every call, even when the server already exists, because other tests overwrite
        // the same property.
        System.setProperty("evnotec.tools", server.url() + "tool/");
        // the application built its ServiceLocator's ToolsApi before the address was set
        net.evnotec.tools.ServiceLocator.getInstance().toolsApi = net.evnotec.tools.network.ToolsApi.Companion.create();
    }

    /** Runs the main looper until [done] holds (the replies come back on it). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Returns after about ten seconds even if done never holds, without failing, so the
        // caller's next assertion reports it; each round sleeps 20 ms of real time for the server
        // threads, then advances the looper clock 100 ms to run due tasks.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Posts a form to the server as the user of [token] (none when null); the reply's text. */
    static String post(String path, String form, String token) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("evnotec.tools") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // An error status makes getInputStream throw, so post fails with an IOException instead of
        // returning the error body.
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A signed-up user's token, a VIP when [vip]. */
    static String user(String phone, boolean vip) throws IOException {
        // Expects a reply shaped like {"data":{"token":...}}; every user is logged in with the
        // password pw.
        String token = com.google.gson.JsonParser.parseString(post("user/login", "phone=" + phone + "&password=pw", null))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        if (vip) {
            // The code is V followed by the phone, e.g. phone 100 gives V100, worth 30 days once
            // exchanged with the user's token.
            post("admin/redeemCode", "code=V" + phone + "&days=30", null);
            post("user/exchange", "code=V" + phone, token);
        }
        return token;
    }
}
