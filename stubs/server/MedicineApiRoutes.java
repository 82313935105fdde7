/*
 * Replacement for ToolsApi's medicine e-book library (ebook/getTags, ebook/getBooks,
 * ebook/getBooksByTag) under /tool/, and the library's files (/tool/ebook/file/<name>.epub).
 * Holds a small catalogue in memory; tags count their books, search matches the book name, and a
 * book's file is an EPUB made from its chapters when it is asked for.
 * Replies use the app's HttpResult envelope {code, msg, data}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.epub.EpubWriter;

public final class MedicineApiRoutes implements ReplacementServer.Api {
    /** name -> {tag, chapter title, chapter text, ...} */
    private final Map<String, String[]> books = new LinkedHashMap<>();

    public MedicineApiRoutes() {
        books.put("黄帝内经", new String[]{"中医经典", "上古天真论", "上古之人，其知道者，法于阴阳，和于术数。"});
        books.put("伤寒论", new String[]{"中医经典", "辨太阳病脉证并治", "太阳之为病，脉浮，头项强痛而恶寒。"});
        books.put("内科学", new String[]{"西医临床", "呼吸系统疾病", "慢性阻塞性肺疾病是一种常见的慢性呼吸系统疾病。"});
        books.put("药理学", new String[]{"药学", "药物效应动力学", "药物效应动力学研究药物对机体的作用及作用机制。"});
    }

    @Override
    public void register(HttpServer server) {
        server.createContext("/tool/ebook/getTags", ex -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String[] b : books.values()) counts.merge(b[0], 1, Integer::sum);
            List<Map<String, Object>> tags = new ArrayList<>();
            counts.forEach((tag, n) -> {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("bookTag", tag);
                t.put("bookCount", String.valueOf(n));
                tags.add(t);
            });
            WordTextRoutes.reply(ex, 0, "ok", tags);
        });
        server.createContext("/tool/ebook/getBooksByTag", ex -> {
            String tag = Query.of(ex).getOrDefault("tag", "");
            WordTextRoutes.reply(ex, 0, "ok", list(ex, name -> books.get(name)[0].equals(tag)));
        });
        server.createContext("/tool/ebook/getBooks", ex -> {
            String key = Query.of(ex).getOrDefault("bookName", "").trim();
            WordTextRoutes.reply(ex, 0, "ok", list(ex, name -> !key.isEmpty() && name.contains(key)));
        });
        server.createContext("/tool/ebook/file/", ex -> {
            String file = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/tool/ebook/file/".length()), StandardCharsets.UTF_8);
            String name = file.endsWith(".epub") ? file.substring(0, file.length() - 5) : file;
            String[] b = books.get(name);
            if (b == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] epub = epub(name, b);
            ex.getResponseHeaders().set("Content-Type", "application/epub+zip");
            ex.sendResponseHeaders(200, epub.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(epub);
            }
        });
    }

    private List<Map<String, Object>> list(HttpExchange ex, java.util.function.Predicate<String> keep) {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/tool/ebook/file/";
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, String[]> e : books.entrySet()) {
            if (!keep.test(e.getKey())) continue;
            Map<String, Object> book = new LinkedHashMap<>();
            book.put("bookName", e.getKey());
            book.put("bookTag", e.getValue()[0]);
            book.put("bookUrl", base + URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8).replace("+", "%20") + ".epub");
            out.add(book);
        }
        return out;
    }

    private static byte[] epub(String name, String[] b) throws IOException {
        Book book = new Book();
        book.getMetadata().addTitle(name);
        for (int i = 1; i + 1 < b.length; i += 2) {
            String html = "<html><body><h1>" + b[i] + "</h1><p>" + b[i + 1] + "</p></body></html>";
            book.addSection(b[i], new Resource(html.getBytes(StandardCharsets.UTF_8), "c" + i + ".html"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new EpubWriter().write(book, out);
        return out.toByteArray();
    }

    /** The query parameters of a request. */
    static final class Query {
        static Map<String, String> of(HttpExchange ex) {
            Map<String, String> out = new LinkedHashMap<>();
            String q = ex.getRequestURI().getRawQuery();
            if (q == null) return out;
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i <= 0) continue;
                out.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
            return out;
        }
    }
}
