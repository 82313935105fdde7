/*
 * Replacement for ToolsApi's Word-to-text route (misc2/wordToText) under /tool/: the uploaded
 * .docx (multipart part "file") is read here, its paragraphs become lines of text. A file that is
 * no .docx (an old binary .doc, or anything else) gets code 1 and no text.
 * The older shelf's cloud PDF parsing too: misc2/pdfToText takes a PDF from a member (the "token"
 * header, asked of this server's user/info; others get code 22) and answers its text, read page
 * by page with iText (no OCR here: a PDF without a text layer gets code 33); misc2/pdfHistory pages
 * the user's parses newest first, each text downloadable (UTF-16BE) from misc2/pdfText/<id>.
 * Replies use the app's HttpResult envelope {code, msg, data}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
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
        // on threads of their own: the member check asks this same server
        server.createContext("/tool/misc2/pdfToText", ex -> WORKER.execute(() -> answer(ex, () -> pdfToText(ex))));
        server.createContext("/tool/misc2/pdfHistory", ex -> WORKER.execute(() -> answer(ex, () -> pdfHistory(ex))));
        server.createContext("/tool/misc2/pdfText/", ex -> {
            Parse parse = null;
            try {
                parse = byId.get(Integer.parseInt(ex.getRequestURI().getPath().substring("/tool/misc2/pdfText/".length())));
            } catch (NumberFormatException ignored) {
                // not a parse number
            }
            if (parse == null || parse.text == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            MiscApiRoutes.send(ex, 200, parse.text.getBytes(StandardCharsets.UTF_16BE), "text/plain; charset=utf-16be");
        });
    }

    /** A cloud PDF parse: the text found (null when none) and the pages read. */
    private static final class Parse {
        int id;
        String fileName;
        String text;
        String uploadDate;
        long insertedTime;
        int pages;
    }

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "pdf-parse");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, List<Parse>> parses = new ConcurrentHashMap<>();
    private final Map<Integer, Parse> byId = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private interface Answer {
        Object get() throws Exception;
    }

    private static void answer(HttpExchange ex, Answer answer) {
        try {
            try {
                reply(ex, 0, "success", answer.get());
            } catch (MiscApiRoutes.Refused r) {
                reply(ex, r.code, r.getMessage(), null);
            } catch (Exception e) {
                reply(ex, 500, "服务器出错: " + e, null);
            }
        } catch (IOException e) {
            ex.close();
        }
    }

    private String pdfToText(HttpExchange ex) throws Exception {
        List<Parse> mine = parses.computeIfAbsent(member(ex), k -> new ArrayList<>());
        Object[] part = CloudSpaceApiRoutes.filePart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
        if (part == null) throw new MiscApiRoutes.Refused(33, "没有收到文件");
        Parse parse = new Parse();
        parse.id = ids.incrementAndGet();
        parse.fileName = (String) part[0];
        parse.insertedTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(MiscApiRoutes.CHINA);
        parse.uploadDate = format.format(new Date(parse.insertedTime));
        StringBuilder text = new StringBuilder();
        try {
            PdfReader reader = new PdfReader((byte[]) part[1]);
            parse.pages = reader.getNumberOfPages();
            for (int page = 1; page <= parse.pages; page++) {
                String t = PdfTextExtractor.getTextFromPage(reader, page).trim();
                if (!t.isEmpty()) text.append(t).append('\n');
            }
            reader.close();
        } catch (IOException notPdf) {
            throw new MiscApiRoutes.Refused(33, "文件不是可解析的PDF");
        }
        parse.text = text.length() == 0 ? null : text.toString();
        synchronized (mine) {
            mine.add(parse);
        }
        byId.put(parse.id, parse);
        if (parse.text == null) throw new MiscApiRoutes.Refused(33, "未能从PDF中识别出文字");
        return parse.text;
    }

    private Map<String, Object> pdfHistory(HttpExchange ex) throws Exception {
        List<Parse> all;
        List<Parse> mine = parses.computeIfAbsent(member(ex), k -> new ArrayList<>());
        synchronized (mine) {
            all = new ArrayList<>(mine);
        }
        all.sort((a, b) -> Integer.compare(b.id, a.id));
        int pageNum = Math.max(1, Integer.parseInt(MiscApiRoutes.params(ex).getOrDefault("page", "1")));
        int pageSize = 10;
        List<Object> result = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            Parse p = all.get(i);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", p.id);
            r.put("fileName", p.fileName);
            r.put("fileUrl", p.text == null ? null : "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/tool/misc2/pdfText/" + p.id);
            r.put("uploadDate", p.uploadDate);
            r.put("insertedTime", p.insertedTime);
            r.put("totalPage", 0);
            r.put("completePage", p.pages);
            result.add(r);
        }
        return MiscApiRoutes.pageInfo(pageNum, pageSize, result, all.size());
    }

    /** The token of a signed-in member, asked of this server's user/info. */
    private static String member(HttpExchange ex) throws Exception {
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) throw new MiscApiRoutes.Refused(403, "请先登录");
        JsonObject info = MiscApiRoutes.askTools(ex.getLocalAddress().getPort(), "/tool/user/info", token);
        JsonElement user = info == null ? null : info.get("data");
        if (user == null || !user.isJsonObject() || !user.getAsJsonObject().has("isVip") || !user.getAsJsonObject().get("isVip").getAsBoolean()) {
            throw new MiscApiRoutes.Refused(22, "非会员用户无法使用云解析");
        }
        return token;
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
