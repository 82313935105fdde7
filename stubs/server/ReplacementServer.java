/*
 * Replacement for the app's own servers, which can't be had here (ToolsApi, the forums, DocApi, the
 * update and upload hosts). JDK's built-in HTTP server on 127.0.0.1; each API is one class in this
 * folder that registers its routes and keeps what it is sent in memory. The README's start command
 * and the tests start it, and point the app's base-URL settings at it (system properties).
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public final class ReplacementServer {
    /** One API of the replacement server: registers its contexts on the shared server. */
    public interface Api {
        void register(HttpServer server);
    }

    /** The API classes, by name, so that one whose part is not in the build yet is skipped. */
    private static final List<String> APIS = Arrays.asList(
            "server.TallyApiRoutes",
            "server.NoteApiRoutes",
            "server.CourseApiRoutes",
            "server.MiscApiRoutes",
            "server.LyricsApiRoutes",
            "server.VisionApiRoutes",
            "server.AiApiRoutes",
            "server.ForumApiRoutes",
            "server.ToolsForumRoutes",
            "server.ZdApiRoutes",
            "server.OssApiRoutes",
            "server.WordTextRoutes",
            "server.MedicineApiRoutes",
            "server.PoetryApiRoutes",
            "server.DrugApiRoutes",
            "server.NewsApiRoutes",
            "server.DataBankApiRoutes",
            "server.AmForumRoutes",
            "server.BaZiApiRoutes",
            "server.BaiKeApiRoutes",
            "server.XimalayaRoutes",
            "server.OcrApiRoutes",
            "server.DocApiRoutes",
            "server.CloudSpaceApiRoutes",
            "server.Joy127Routes",
            "server.CovidApiRoutes",
            "server.ToolsApiRoutes"
    );

    private final HttpServer server;

    private ReplacementServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with every API that is built. */
    public static ReplacementServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String name : APIS) {
            try {
                ((Api) Class.forName(name).getDeclaredConstructor().newInstance()).register(http);
            } catch (ClassNotFoundException notBuilt) {
                // that API's part is not in the build yet
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        http.start();
        return new ReplacementServer(http);
    }

    /** The root URL, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("replacement server at " + s.url());
    }
}
