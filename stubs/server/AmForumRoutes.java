/*
 * Keeps boards, members and threads in memory and builds every page as HTML text. Each handler
 * reads the query or form, takes this object's lock for any read or change of the maps, and
 * answers with a page or, after a post or a search, a 302 redirect. Refused posts come back as a
 * messagetext page rather than an error status. Member lookup from the cookie goes through
 * memberOf, which only matches the amhl_auth value against the members map.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AM forum (爱盲, a Discuz site the app reads by scraping) under /am/: the pages AMParser reads,
 * in the Discuz markup it looks for — the guide (newest threads), a board's thread list, a thread with
 * its posts, search (a POST answered by a redirect to the result page) and the ajax login, which
 * checks the member's password and hands out the auth cookie; the board index, a member's profile,
 * and posting a thread, a reply or an edit with that cookie (answered by a redirect to the thread).
 * The tools back end's reading of a member's replies (/tool/forum/am/replyPosts) answers from the
 * same threads. Threads and posts live in memory.
 */
public final class AmForumRoutes implements ReplacementServer.Api {

    private static final class Post {
        final int pid;
        final int uid;
        final String username;
        final String time;
        final String message;

        Post(int pid, int uid, String username, String time, String message) {
            this.pid = pid;
            this.uid = uid;
            this.username = username;
            this.time = time;
            this.message = message;
        }
    }

    private static final class Thread {
        final int tid;
        final int fid;
        final String subject;
        int views;
        final List<Post> posts = new ArrayList<>();

        Thread(int tid, int fid, String subject) {
            this.tid = tid;
            this.fid = fid;
            this.subject = subject;
        }
    }

    private final Map<Integer, String> boards = new LinkedHashMap<>();
    private final Map<Integer, Thread> threads = new LinkedHashMap<>();
    private final Map<String, String[]> members = new LinkedHashMap<>(); // name -> {uid, password}
    private int nextPid = 1;
    private int nextTid = 3;

    public AmForumRoutes() {
        boards.put(46, "无障碍讨论");
        boards.put(47, "视障助手");
        members.put("小明", new String[]{"3", "secret"});
        members.put("阿芳", new String[]{"4", "secret"});
        members.put("老王", new String[]{"5", "secret"});
        Thread t1 = thread(1, 46, "读屏软件哪个好用", 3, "小明", "大家平时用什么读屏？");
        reply(t1, 4, "阿芳", "我用的是系统自带的。");
        thread(2, 47, "公交到站提醒", 4, "阿芳", "有没有好用的公交提醒工具？");
    }

    private Thread thread(int tid, int fid, String subject, int uid, String username, String message) {
        Thread t = new Thread(tid, fid, subject);
        // Post times are strings built from the thread number, never from the clock, unlike a real
        // forum, which stamps each post when it is made.
        t.posts.add(new Post(nextPid++, uid, username, "2026-12-1" + tid + " 10:00", message));
        threads.put(tid, t);
        return t;
    }

    private void reply(Thread t, int uid, String username, String message) {
        // Reply times come from the current post count, not the clock.
        t.posts.add(new Post(nextPid++, uid, username, "2026-12-14 11:0" + t.posts.size(), message));
    }

    @Override
    public void register(HttpServer server) {
        server.createContext("/am/forum.php", ex -> {
            Map<String, String> q = ForumApiRoutes.query(ex.getRequestURI().getRawQuery());
            String mod = q.getOrDefault("mod", "");
            String html;
            synchronized (this) {
                if (mod.equals("post")) {
                    Map<String, String> form = ForumApiRoutes.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    String[] result = post(q, form, memberOf(ex.getRequestHeaders().getFirst("Cookie")));
                    if (result[0] != null) {
                        ex.getResponseHeaders().add("Location", "/am/forum.php?mod=viewthread&tid=" + result[0]);
                        send(ex, 302, "");
                        return;
                    }
                    html = message(result[1]);
                } else if (mod.equals("index")) {
                    html = index();
                } else if (mod.equals("viewthread")) {
                    html = viewThread(q);
                } else if (mod.equals("forumdisplay")) {
                    html = forumDisplay(parseInt(q.get("fid")));
                } else {
                    html = guide();
                }
            }
            send(ex, 200, html);
        });
        server.createContext("/am/search.php", ex -> {
            Map<String, String> q = ForumApiRoutes.query(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST")) {
                Map<String, String> form = ForumApiRoutes.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String kw = form.getOrDefault("srchtxt", "");
                ex.getResponseHeaders().add("Location", "/am/search.php?mod=forum&searchid=1&kw="
                        + URLEncoder.encode(kw, StandardCharsets.UTF_8));
                send(ex, 302, "");
                return;
            }
            String html;
            synchronized (this) {
                html = search(q.getOrDefault("kw", ""));
            }
            send(ex, 200, html);
        });
        server.createContext("/am/home.php", ex -> {
            Map<String, String> q = ForumApiRoutes.query(ex.getRequestURI().getRawQuery());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String uid = q.getOrDefault("uid", "");
            if ("profile".equals(q.get("do"))) {
                String[] me = memberOf(cookie);
                String html;
                synchronized (this) {
                    html = profile(uid.isEmpty() && me != null ? me[0] : uid);
                }
                send(ex, 200, html);
                return;
            }
            // Any cookie that contains amhl_auth= passes this check, even one that names no
            // member, because memberOf is not consulted here; Discuz checks the session itself.
            if (cookie == null || !cookie.contains("amhl_auth=")) {
                send(ex, 200, "<html><body><div id=\"messagetext\"><p>请先登录后才能继续浏览</p></div></body></html>");
                return;
            }
            String html;
            synchronized (this) {
                html = "reply".equals(q.get("type")) ? space(parseInt(uid), true) : space(parseInt(uid), false);
            }
            send(ex, 200, html);
        });
        server.createContext("/tool/forum/am/replyPosts", ex -> {
            Map<String, String> q = ForumApiRoutes.query(ex.getRequestURI().getRawQuery());
            String[] me = memberOf(q.get("cookie"));
            com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
            if (me == null) {
                reply.addProperty("code", 403);
                reply.addProperty("msg", "请先登录论坛");
            } else {
                synchronized (this) {
                    reply.addProperty("code", 0);
                    reply.add("data", replyPage(parseInt(q.get("uid"))));
                }
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
            ex.close();
        });
        server.createContext("/am/member.php", ex -> {
            Map<String, String> form = ForumApiRoutes.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String[] member = members.get(form.getOrDefault("username", ""));
            if (member == null || !member[1].equals(form.get("password"))) {
                // The failure text always claims 4 attempts are left, whereas Discuz counts the
                // remaining attempts down after each failed login.
                send(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><![CDATA[<div id=\"messagetext\"><p>登录失败，您还可以尝试 4 次</p></div>]]></root>");
                return;
            }
            // The auth cookie here is only the uid followed by -session, which memberOf reads
            // back; Discuz hands out an encoded value instead.
            ex.getResponseHeaders().add("Set-Cookie", "amhl_auth=" + member[0] + "-session; path=/");
            ex.getResponseHeaders().add("Set-Cookie", "amhl_uid=" + member[0] + "; path=/");
            send(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><![CDATA[<script>window.location.reload()</script>]]></root>");
        });
    }

    /** The member the auth cookie names: {uid, name}, or null. */
    private String[] memberOf(String cookie) {
        if (cookie == null) return null;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("amhl_auth=(\\d+)-session").matcher(cookie);
        if (!m.find()) return null;
        for (Map.Entry<String, String[]> e : members.entrySet()) {
            if (e.getValue()[0].equals(m.group(1))) return new String[]{m.group(1), e.getKey()};
        }
        return null;
    }

    /** The threads a member replied in, with those replies, as a page of the tools back end. */
    private com.google.gson.JsonObject replyPage(int uid) {
        com.google.gson.JsonArray result = new com.google.gson.JsonArray();
        for (Thread t : threads.values()) {
            com.google.gson.JsonArray posts = new com.google.gson.JsonArray();
            for (int i = 1; i < t.posts.size(); i++) {
                Post p = t.posts.get(i);
                if (p.uid != uid) continue;
                com.google.gson.JsonObject post = new com.google.gson.JsonObject();
                post.addProperty("pid", String.valueOf(p.pid));
                post.addProperty("message", p.message);
                posts.add(post);
            }
            if (posts.size() == 0) continue;
            com.google.gson.JsonObject thread = new com.google.gson.JsonObject();
            thread.addProperty("tid", String.valueOf(t.tid));
            thread.addProperty("fid", String.valueOf(t.fid));
            thread.addProperty("subject", t.subject);
            thread.addProperty("forumName", boards.get(t.fid));
            thread.add("posts", posts);
            result.add(thread);
        }
        com.google.gson.JsonObject page = new com.google.gson.JsonObject();
        page.addProperty("pageNum", 1);
        page.addProperty("pages", 1);
        page.addProperty("size", result.size());
        page.addProperty("total", result.size());
        page.add("result", result);
        return page;
    }

    private static String message(String text) {
        return "<html><body><div id=\"messagetext\"><p>" + esc(text) + "</p></div></body></html>";
    }

    /** A new thread, a reply or an edit: {tid, null} when done, {null, message} when refused. */
    private synchronized String[] post(Map<String, String> q, Map<String, String> form, String[] me) {
        // No formhash field is read before a thread, reply or edit is accepted, whereas Discuz
        // refuses a post form without a valid one.
        if (me == null) return new String[]{null, "您需要先登录才能继续本操作"};
        String message = form.getOrDefault("message", "").trim();
        if (message.isEmpty()) return new String[]{null, "抱歉，您尚未输入标题或内容"};
        int uid = Integer.parseInt(me[0]);
        String action = q.getOrDefault("action", "");
        if (action.equals("newthread")) {
            int fid = parseInt(q.get("fid"));
            String subject = form.getOrDefault("subject", "").trim();
            if (!boards.containsKey(fid) || subject.isEmpty()) return new String[]{null, "抱歉，您尚未输入标题或内容"};
            return new String[]{String.valueOf(thread(nextTid++, fid, subject, uid, me[1], message).tid), null};
        }
        Thread t = threads.get(parseInt(q.get("tid")));
        if (t == null) return new String[]{null, "抱歉，指定的主题不存在或已被删除"};
        if (action.equals("reply")) {
            reply(t, uid, me[1], message);
            return new String[]{String.valueOf(t.tid), null};
        }
        if (action.equals("edit")) {
            for (int i = 0; i < t.posts.size(); i++) {
                Post p = t.posts.get(i);
                if (!String.valueOf(p.pid).equals(q.get("pid"))) continue;
                if (p.uid != uid) return new String[]{null, "抱歉，您没有权限编辑此帖"};
                t.posts.set(i, new Post(p.pid, p.uid, p.username, p.time, message));
                String subject = form.getOrDefault("subject", "").trim();
                if (i == 0 && !subject.isEmpty()) {
                    Thread edited = new Thread(t.tid, t.fid, subject);
                    edited.views = t.views;
                    edited.posts.addAll(t.posts);
                    threads.put(t.tid, edited);
                }
                return new String[]{String.valueOf(t.tid), null};
            }
        }
        return new String[]{null, "抱歉，指定的帖子不存在"};
    }

    private String index() {
        StringBuilder b = new StringBuilder("<html><body><div class=\"fl bm\"><table class=\"fl_tb\">");
        for (Map.Entry<Integer, String> e : boards.entrySet()) {
            b.append("<tr><td class=\"fl_g\"><dl><dt><a href=\"forum.php?mod=forumdisplay&amp;fid=").append(e.getKey())
                    .append("\">").append(esc(e.getValue())).append("</a></dt></dl></td></tr>");
        }
        return b.append("</table></div></body></html>").toString();
    }

    /** A member's profile: counts of threads and replies, group, times and points. */
    private String profile(String uid) {
        String name = null;
        for (Map.Entry<String, String[]> m : members.entrySet()) if (m.getValue()[0].equals(uid)) name = m.getKey();
        if (name == null) return message("抱歉，您指定的用户空间不存在");
        int started = 0;
        int replies = 0;
        for (Thread t : threads.values()) {
            for (int i = 0; i < t.posts.size(); i++) {
                if (String.valueOf(t.posts.get(i).uid).equals(uid)) {
                    if (i == 0) started++; else replies++;
                }
            }
        }
        // The group, online time, registration and visit times and money are fixed text, and the
        // points are computed as started times 5 plus replies, so 1 thread and 2 replies show 7. A
        // real profile shows the member's stored figures.
        return "<html><body><h2 class=\"mbn\">" + esc(name) + "</h2><ul class=\"cl bbda pbm mbm\"><li><a>回帖数 " + replies
                + "</a><span class=\"pipe\">|</span><a>主题数 " + started + "</a></li></ul>"
                + "<ul><li><em class=\"xg1\">用户组&nbsp;&nbsp;</em><span><a>注册会员</a></span></li></ul>"
                + "<ul id=\"pbbs\" class=\"pf_l\"><li><em>在线时间</em>12 小时</li><li><em>注册时间</em>2020-5-1 10:00</li>"
                + "<li><em>最后访问</em>2026-12-14 11:00</li><li><em>上次发表时间</em>2026-12-14 11:00</li></ul>"
                + "<div id=\"psts\"><ul class=\"pf_l\"><li><em>积分</em>" + (started * 5 + replies) + "</li><li><em>金钱</em>10</li></ul></div>"
                + "</body></html>";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Every list built with this claims a single page and holds all matching threads, where Discuz
     * splits long lists across pages.
     */
    private static String pages(String id, int total) {
        return "<div id=\"" + id + "\"><div class=\"pg\"><span title=\"共 " + total + " 页\">/ " + total + " 页</span></div></div>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private String row(Thread t, boolean withBoard) {
        Post first = t.posts.get(0);
        Post last = t.posts.get(t.posts.size() - 1);
        StringBuilder b = new StringBuilder("<tbody id=\"normalthread_").append(t.tid).append("\"><tr><td class=\"icn\"></td><th>");
        b.append("<a class=\"").append(withBoard ? "xst" : "s xst").append("\" href=\"forum.php?mod=viewthread&amp;tid=")
                .append(t.tid).append("\">").append(esc(t.subject)).append("</a></th>");
        if (withBoard) {
            b.append("<td class=\"by\"><a href=\"forum.php?mod=forumdisplay&amp;fid=").append(t.fid).append("\">")
                    .append(boards.get(t.fid)).append("</a></td>");
        }
        b.append("<td class=\"by\"><cite><a href=\"home.php?mod=space&amp;uid=").append(first.uid).append("\">")
                .append(esc(first.username)).append("</a></cite><em>").append(first.time).append("</em></td>");
        b.append("<td class=\"num\"><a>").append(t.posts.size() - 1).append("</a><em>").append(t.views).append("</em></td>");
        b.append("<td class=\"by\"><cite><a>").append(esc(last.username)).append("</a></cite><em><a>").append(last.time)
                .append("</a></em></td></tr></tbody>");
        return b.toString();
    }

    private String guide() {
        StringBuilder b = new StringBuilder("<html><body>").append(pages("pgt", 1)).append("<div id=\"forumnew\"></div><div><table>");
        List<Thread> list = new ArrayList<>(threads.values());
        java.util.Collections.reverse(list);
        for (Thread t : list) b.append(row(t, true));
        return b.append("</table></div></body></html>").toString();
    }

    private String forumDisplay(int fid) {
        StringBuilder b = new StringBuilder("<html><body>").append(pages("pgt", 1)).append("<table id=\"threadlisttableid\">");
        boolean any = false;
        List<Thread> newestFirst = new ArrayList<>(threads.values());
        java.util.Collections.reverse(newestFirst);
        for (Thread t : newestFirst) {
            if (t.fid != fid) continue;
            b.append(row(t, false));
            any = true;
        }
        if (!any) b.append("<tbody><tr><th>暂时还没有帖子</th></tr></tbody>");
        return b.append("</table></body></html>").toString();
    }

    private String viewThread(Map<String, String> q) {
        Thread t = threads.get(parseInt(q.get("tid")));
        if (t == null) {
            return "<html><body><div id=\"messagetext\"><p>抱歉，指定的主题不存在或已被删除</p></div></body></html>";
        }
        t.views++;
        String author = q.get("authorid");
        StringBuilder b = new StringBuilder("<html><body><div id=\"pt\"><a href=\"forum.php\">论坛</a><a href=\"forum.php?mod=forumdisplay&amp;fid=")
                .append(t.fid).append("\">").append(boards.get(t.fid)).append("</a></div>").append(pages("pgt", 1))
                .append("<span id=\"thread_subject\">").append(esc(t.subject)).append("</span><div id=\"postlist\">");
        for (Post p : t.posts) {
            if (author != null && !author.isEmpty() && !author.equals(String.valueOf(p.uid))) continue;
            b.append("<div id=\"post_").append(p.pid).append("\"><div id=\"favatar").append(p.pid)
                    .append("\"><div class=\"authi\"><a href=\"home.php?mod=space&amp;uid=").append(p.uid).append("\">")
                    .append(esc(p.username)).append("</a></div></div><em id=\"authorposton").append(p.pid).append("\">")
                    .append(p.time).append("</em><div id=\"postmessage_").append(p.pid).append("\">").append(esc(p.message))
                    .append("</div></div>");
        }
        return b.append("<div id=\"postlistreply\"></div></div></body></html>").toString();
    }

    private String search(String kw) {
        StringBuilder b = new StringBuilder("<html><body><div class=\"pgs cl mbm\"><div class=\"pg\"><span title=\"共 1 页\"></span></div></div><div id=\"threadlist\"><ul>");
        for (Thread t : threads.values()) {
            if (kw.isEmpty() || !t.subject.contains(kw)) continue;
            Post first = t.posts.get(0);
            Post last = t.posts.get(t.posts.size() - 1);
            String title = t.subject + " 作者：" + first.username + " 发表时间:" + first.time + " 浏览：" + t.views + "次 回复："
                    + (t.posts.size() - 1) + " 最后回复：" + last.username + " 最后回复时间：" + last.time;
            b.append("<li><h3 class=\"xs3\"><a href=\"forum.php?mod=viewthread&amp;tid=").append(t.tid).append("\" title=\"")
                    .append(esc(title)).append("\">").append(esc(t.subject)).append("</a></h3><p><a class=\"xi1\" href=\"forum.php?mod=forumdisplay&amp;fid=")
                    .append(t.fid).append("\">").append(boards.get(t.fid)).append("</a></p></li>");
        }
        return b.append("</ul></div></body></html>").toString();
    }

    /** A member's space: the threads they started, or (replies) the threads they replied in with those replies. */
    private String space(int uid, boolean replies) {
        String name = "";
        for (Map.Entry<String, String[]> m : members.entrySet()) if (m.getValue()[0].equals(String.valueOf(uid))) name = m.getKey();
        StringBuilder b = new StringBuilder("<html><body><h2 class=\"mt\">").append(esc(name))
                .append("</h2><div id=\"ct\"><table><tr><th>主题</th><td>版块</td></tr>");
        boolean any = false;
        for (Thread t : threads.values()) {
            String board = "<a class=\"xg1\" href=\"forum.php?mod=forumdisplay&amp;fid=" + t.fid + "\">" + boards.get(t.fid) + "</a>";
            if (!replies) {
                if (t.posts.get(0).uid != uid) continue;
                Post last = t.posts.get(t.posts.size() - 1);
                b.append("<tr><th><a href=\"forum.php?mod=viewthread&amp;tid=").append(t.tid).append("\">").append(esc(t.subject))
                        .append("</a></th><td>").append(board).append("</td><td class=\"num\"><a class=\"xi2\">").append(t.posts.size() - 1)
                        .append("</a><em>").append(t.views).append("</em></td><td class=\"by\"><cite><a>").append(esc(last.username))
                        .append("</a></cite><em><a>").append(last.time).append("</a></em></td></tr>");
                any = true;
            } else {
                List<Post> mine = new ArrayList<>();
                for (int i = 1; i < t.posts.size(); i++) if (t.posts.get(i).uid == uid) mine.add(t.posts.get(i));
                if (mine.isEmpty()) continue;
                b.append("<tr class=\"bw0_all\"><th><a href=\"forum.php?mod=redirect&amp;goto=findpost&amp;ptid=").append(t.tid)
                        .append("&amp;pid=").append(mine.get(0).pid).append("\">").append(esc(t.subject)).append("</a></th><td>")
                        .append(board).append("</td></tr>");
                for (Post p : mine) {
                    b.append("<tr><td class=\"xg1\"><a href=\"forum.php?mod=redirect&amp;goto=findpost&amp;ptid=").append(t.tid)
                            .append("&amp;pid=").append(p.pid).append("\">").append(esc(p.message)).append("</a></td></tr>");
                }
                any = true;
            }
        }
        if (!any) b.append("<tr><td>暂无</td></tr>");
        return b.append("</table></div></body></html>").toString();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, code == 302 ? -1 : bytes.length);
        if (code != 302) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
