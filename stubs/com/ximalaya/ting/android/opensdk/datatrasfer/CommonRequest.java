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
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerList;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistoryList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.user.XmBaseUserInfo;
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

    public static void getRadiosByIds(Map<String, String> params, IDataCallBack<RadioListById> callback) {
        request("GET", HOST + "openapi-gateway-app/live/get_radios_by_ids", params, callback, s -> GSON.fromJson(s, RadioListById.class));
    }

    public static void getRadiosByCity(Map<String, String> params, IDataCallBack<RadioList> callback) {
        request("GET", HOST + "openapi-gateway-app/live/get_radios_by_city", params, callback, s -> GSON.fromJson(s, RadioList.class));
    }

    public static void getRankRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        request("GET", HOST + "openapi-gateway-app/live/get_rank_radios", params, callback, s -> GSON.fromJson(s, RadioList.class));
    }

    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        request("GET", HOST + "openapi-gateway-app/live/radios", params, callback, s -> GSON.fromJson(s, RadioList.class));
    }

    public static void getRadiosByCategory(Map<String, String> params, IDataCallBack<RadioListByCategory> callback) {
        request("GET", HOST + "openapi-gateway-app/live/get_radios_by_category", params, callback, s -> GSON.fromJson(s, RadioListByCategory.class));
    }

    public static void getRadioCategory(Map<String, String> params, IDataCallBack<RadioCategoryList> callback) {
        request("GET", HOST + "openapi-gateway-app/live/radio_categories", params, callback, s -> GSON.fromJson(s, RadioCategoryList.class));
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callback) {
        request("GET", HOST + "openapi-gateway-app/live/provinces", params, callback, s -> GSON.fromJson(s, ProvinceList.class));
    }

    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callback) {
        request("GET", HOST + "openapi-gateway-app/live/schedules", params, callback, s -> GSON.fromJson(s, ScheduleList.class));
    }

    public static void getSearchedRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        request("GET", HOST + "openapi-gateway-app/search/radios", params, callback, s -> GSON.fromJson(s, RadioList.class));
    }

    public static void getSearchAnnouncers(Map<String, String> params, IDataCallBack<AnnouncerList> callback) {
        request("GET", HOST + "openapi-gateway-app/search/announcers", params, callback, s -> GSON.fromJson(s, AnnouncerList.class));
    }

    public static void getPaidTags(Map<String, String> params, IDataCallBack<TagList> callback) {
        request("GET", HOST + "openapi-gateway-app/open_pay/tags", params, callback, s -> GSON.fromJson(s, TagList.class));
    }

    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callback) {
        request("GET", HOST + "openapi-gateway-app/tracks/get_batch", params, callback, s -> GSON.fromJson(s, BatchTrackList.class));
    }

    public static void getBaseUserInfo(Map<String, String> params, IDataCallBack<XmBaseUserInfo> callback) {
        request("GET", HOST + "openapi-gateway-app/profile/user_info", params, callback, s -> GSON.fromJson(s, XmBaseUserInfo.class));
    }

    public static void getPlayHistoryByUid(Map<String, String> params, IDataCallBack<PlayHistoryList> callback) {
        request("GET", HOST + "openapi-gateway-app/open_pay/play_history/get_by_uid", params, callback, s -> GSON.fromJson(s, PlayHistoryList.class));
    }

    public static void batchDeleHistory(Map<String, String> params, IDataCallBack<PostResponse> callback) {
        request("POST", HOST + "openapi-gateway-app/play_history/batch_delete", params, callback,
                s -> GSON.fromJson(s, PostResponse.class));
    }

    /** Asks the app for a fresh token when the SDK finds its token expired. */
    public interface ITokenStateChange {
        boolean getTokenByRefreshSync();

        boolean getTokenByRefreshAsync();

        void tokenLosted();
    }

    private String appKey;
    private String packId;
    private String deviceId;
    private ITokenStateChange tokenStateChange;

    /** The app key is kept as the app hands it over; the stand-in needs none. */
    public void setAppkey(String appKey) { this.appKey = appKey; }
    public String getAppKey() { return appKey; }
    public void setPackid(String packId) { this.packId = packId; }
    public String getPackId() { return packId; }
    public String getDeviceId() { return deviceId; }
    public void setUseHttps(boolean useHttps) { }
    public void setITokenStateChange(ITokenStateChange change) { tokenStateChange = change; }

    public void init(Context context, String appSecret, DeviceInfoProviderDefault provider) {
        deviceId = provider != null ? provider.oaid() : "";
    }

    /** The SDK host is replaced by the evnotec.ximalaya setting. */
    static String route(String url) {
        // Unlike the SDK, which always calls its own host, the setting replaces HOST as plain
        // text, so it must end in '/' as HOST does; a URL outside HOST, as baseGetRequest may
        // pass, goes out unchanged.
        String base = System.getProperty("evnotec.ximalaya", HOST);
        return url.startsWith(HOST) ? base + url.substring(HOST.length()) : url;
    }

    private static <T> void request(String method, String url, Map<String, String> params, IDataCallBack<T> callback,
                                    BaseRequest.IRequestCallBack<T> parser) {
        // Copied so that adding access_token leaves the caller's map alone; a null map throws
        // NullPointerException on the caller's thread.
        Map<String, String> all = new HashMap<>(params);
        String token = AccessTokenManager.getInstanse().getToken();
        if (token != null) all.put("access_token", token);
        IO.execute(() -> {
            int code;
            String body;
            try {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : all.entrySet()) {
                    // Null values are left out, and pairs come in HashMap order, not in the order
                    // the caller put them in.
                    if (e.getValue() == null) continue;
                    if (query.length() > 0) query.append('&');
                    query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                String target = route(url);
                boolean get = "GET".equals(method);
                // GET carries the query on the URL; any other method sends it as a form body
                // below.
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
                // getErrorStream may give null, which read turns into an empty body.
                try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                    body = read(in);
                }
            } catch (Exception e) {
                // Connection and I/O failures come back as 604 with the exception's message, or
                // the text "null" when it has none.
                MAIN.post(() -> callback.onError(604, String.valueOf(e.getMessage())));
                return;
            }
            if (code >= 400) {
                int errorNo = code;
                String desc = body;
                try {
                    JsonObject error = GSON.fromJson(body, JsonObject.class);
                    // A JSON error body supplies error_no and error_desc; otherwise the HTTP
                    // status and raw body are reported, e.g. 502 with an HTML page; if only
                    // error_no is present, it goes out with the raw body.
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
                // The parser runs on the I/O thread; an empty body makes Gson return null, which
                // reaches onSuccess as a null result.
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
