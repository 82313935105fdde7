/*
 * Replacement for ToolsApi's Word-to-text route (misc2/wordToText) under /tool/: the uploaded
 * .docx (multipart part "file") is read here, its paragraphs become lines of text. A file that is
 * no .docx (an old binary .doc, or anything else) gets code 1 and no text.
 * Replies use the app's HttpResult envelope {code, msg, data}.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class WordTextRoutes implements ReplacementServer.Api {
    private static final Gson GSON = new Gson();
    private static final Pattern PARAGRAPH = Pattern.compile("<w:p[ >].*?</w:p>|<w:p/>", Pattern.DOTALL);
    private static final Pattern RUN_TEXT = Pattern.compile("<w:t(?: [^>]*)?>(.*?)</w:t>|<w:tab/>|<w:br/>", Pattern.DOTALL);

    @Override
    public void register(HttpServer server) {
        server.createContext("/tool/misc2/wordToText", ex -> {
            byte[] file = filePart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            String text = file == null ? null : docxText(file);
            if (text == null) reply(ex, 1, "无法读取该Word文件", null);
            else reply(ex, 0, "ok", text);
        });
    }

    /** The text of word/document.xml, one line per paragraph; null when the file is no .docx. */
    static String docxText(byte[] docx) {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(docx))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!"word/document.xml".equals(entry.getName())) continue;
                String xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                StringBuilder out = new StringBuilder();
                Matcher p = PARAGRAPH.matcher(xml);
                while (p.find()) {
                    Matcher r = RUN_TEXT.matcher(p.group());
                    while (r.find()) {
                        out.append(r.group(1) != null ? unescape(r.group(1)) : r.group().equals("<w:tab/>") ? "\t" : "\n");
                    }
                    out.append('\n');
                }
                return out.toString();
            }
        } catch (IOException notZip) {
            // not a .docx
        }
        return null;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The bytes of the first part of a multipart/form-data body that carries a filename. */
    static byte[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String b = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = latin.indexOf(b, at)) >= 0) {
            int headersEnd = latin.indexOf("\r\n\r\n", at);
            if (headersEnd < 0) return null;
            int next = latin.indexOf("\r\n" + b, headersEnd);
            if (next < 0) return null;
            if (latin.substring(at, headersEnd).contains("filename=")) {
                byte[] part = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            at = next + 2;
        }
        return null;
    }

    static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
