/*
 * Stand-in for the Ximalaya open SDK's request class (outside code with no registry): only the
 * members the app calls. Each request goes over HTTP to the replacement server (setting
 * evnotec.ximalaya, default the SDK host) off the main thread and answers on the main thread, as the
 * SDK does. It holds no app key: what the app hands it stays as it is.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonRequest {
    private static final String HOST = "https://api.ximalaya.com/";
    private static final Gson GSON = new Gson();
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static CommonRequest instance;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) instance = new CommonRequest();
        return instance;
    }

    public static synchronized void release() { instance = null; }

    public static <T> void baseGetRequest(String url, Map<String, String> params, IDataCallBack<T> callback,
                                          BaseRequest.IRequestCallBack<T> parser) {
        request("GET", url, params, callback, parser);
    }

    public static <T> void basePostRequest(String url, Map<String, String> params, IDataCallBack<T> callback,
                                           BaseRequest.IRequestCallBack<T> parser) {
        request("POST", url, params, callback, parser);
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callback) {
        request("GET", HOST + "openapi-gateway-app/categories/list", params, callback, s -> GSON.fromJson(s, CategoryList.class));
    }

    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callback) {
        request("GET", HOST + "openapi-gateway-app/v2/tags/list", params, callback, s -> GSON.fromJson(s, TagList.class));
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        request("GET", HOST + "openapi-gateway-app/albums/browse", params, callback, s -> GSON.fromJson(s, TrackList.class));
    }

    public static void getLastPlayTracks(Map<String, String> params, IDataCallBack<LastPlayTrackList> callback) {
        request("GET", HOST + "openapi-gateway-app/tracks/get_last_play_tracks", params, callback,
                s -> GSON.fromJson(s, LastPlayTrackList.class));
    }

    public static void AddOrDelSubscribe(Map<String, String> params, IDataCallBack<PostResponse> callback) {
        request("POST", HOST + "openapi-gateway-app/subscribe/add_or_delete", params, callback,
                s -> GSON.fromJson(s, PostResponse.class));
    }

    public static void uploadHistory(Map<String, String> params, IDataCallBack<PostResponse> callback) {
        request("POST", HOST + "openapi-gateway-app/play_history/upload", params, callback,
                s -> GSON.fromJson(s, PostResponse.class));
    }

    /** The SDK host is replaced by the evnotec.ximalaya setting. */
    static String route(String url) {
        String base = System.getProperty("evnotec.ximalaya", HOST);
        return url.startsWith(HOST) ? base + url.substring(HOST.length()) : url;
    }

    private static <T> void request(String method, String url, Map<String, String> params, IDataCallBack<T> callback,
                                    BaseRequest.IRequestCallBack<T> parser) {
        Map<String, String> all = new HashMap<>(params);
        String token = AccessTokenManager.getInstanse().getToken();
        if (token != null) all.put("access_token", token);
        IO.execute(() -> {
            int code;
            String body;
            try {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : all.entrySet()) {
                    if (e.getValue() == null) continue;
                    if (query.length() > 0) query.append('&');
                    query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                String target = route(url);
                boolean get = "GET".equals(method);
                HttpURLConnection c = (HttpURLConnection) new URL(get && query.length() > 0 ? target + "?" + query : target).openConnection();
                c.setRequestMethod(method);
                if (!get) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream os = c.getOutputStream()) {
                        os.write(query.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = c.getResponseCode();
                try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                    body = read(in);
                }
            } catch (Exception e) {
                MAIN.post(() -> callback.onError(604, String.valueOf(e.getMessage())));
                return;
            }
            if (code >= 400) {
                int errorNo = code;
                String desc = body;
                try {
                    JsonObject error = GSON.fromJson(body, JsonObject.class);
                    errorNo = error.get("error_no").getAsInt();
                    desc = error.get("error_desc").getAsString();
                } catch (Exception ignored) {
                }
                int no = errorNo;
                String message = desc;
                MAIN.post(() -> callback.onError(no, message));
                return;
            }
            T result;
            try {
                result = parser.success(body);
            } catch (Exception e) {
                MAIN.post(() -> callback.onError(1007, "parse error: " + e.getMessage()));
                return;
            }
            MAIN.post(() -> callback.onSuccess(result));
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
