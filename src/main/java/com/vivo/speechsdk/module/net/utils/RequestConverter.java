/*
 * Converts between the SDK's own request and response types and OkHttp's, and derives short URL
 * labels for logs. buildRequest turns a Req into an OkHttp Request. buildResp turns an OkHttp
 * Response into a Resp linked back to its Req, building the body through buildRespBody according
 * to the Req's respType. getUrlKey labels a URL by path kind plus a hash from shortHash. All
 * methods are static and share no state.
 */
package com.vivo.speechsdk.module.net.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.ReqBody;
import com.vivo.speechsdk.module.api.net.ReqMultiBody;
import com.vivo.speechsdk.module.api.net.Resp;
import com.vivo.speechsdk.module.api.net.RespBody;
import com.vivo.speechsdk.module.api.security.ISignTool;
import com.vivo.speechsdk.module.net.http.MultiRequestBody;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestConverter {

    private static final String TAG = "HttpHelper";

    public static Request buildRequest(Req req) {
        Request.Builder builder;
        RequestBody requestBody = null;
        ReqBody reqBody = req.body();
        if (reqBody != null) {
            if (reqBody instanceof ReqMultiBody){
                ReqMultiBody multiBody = (ReqMultiBody) reqBody;
                // A multipart body holds one form part named "file". Its file name goes through
                // urlEncode, so a null or empty name becomes "".
                requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file",urlEncode(multiBody.getFileName()), new MultiRequestBody(multiBody,multiBody.mContentType))
                        .build();
            }else{
                // MediaType.get throws IllegalArgumentException if mContentType is not a valid
                // media type, so a bad type fails here before any request is built.
                requestBody = RequestBody.create(MediaType.get(reqBody.mContentType), req.body().mContent);
            }
        }

        builder= new Request.Builder().url(req.url());

        // The method is set with or without a body, so a bodiless DELETE or HEAD is sent as
        // req.method() says and not as the builder's default GET.
        builder.method(req.method(),requestBody);

        for (Map.Entry<String, String> entry : req.headers().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    public static RespBody buildRespBody(ResponseBody responseBody, int respType) {
        // A response with no Content-Type, such as an empty 204, gets a null content type.
        RespBody.Builder builder = new RespBody.Builder().contentLength(responseBody.contentLength())
                .contentType(responseBody.contentType() == null ? null : responseBody.contentType().toString());
        // 1004: the body is read fully as a string, otherwise it is handed on as a stream
        if (respType == 1004) {
            // If reading fails, the string is left unset and only a warning is logged, and the
            // body is closed on both outcomes. The stream branch leaves the body open because the
            // stream reads from it.
            try {
                builder.string(responseBody.string());
            } catch (IOException e) {
                LogUtil.w(TAG, "bodyStr", e);
            } finally {
                responseBody.close();
            }
        } else {
            builder.byteStream(responseBody.byteStream());
        }
        return builder.build();
    }

    public static Resp buildResp(Req req, Response response) {
        // response.body() must be non-null, since buildRespBody reads it without a check.
        RespBody respBody = buildRespBody(response.body(), req.respType());
        Resp.Builder builder = new Resp.Builder();
        builder.body(respBody);
        builder.code(response.code());
        builder.message(response.message());
        builder.request(req);
        Headers headers = response.headers();
        // Iterating by index rather than through a map passes each repeated header name to the
        // builder in order.
        for (int i = 0; i < headers.size(); i++) {
            builder.header(headers.name(i), headers.value(i));
        }
        return builder.build();
    }

    /**
     * A null or empty value returns "". URLEncoder writes a space as "+". If encoding throws, the
     * value is returned unencoded.
     */
    private static String urlEncode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "UnsupportedEncoding  | " + (value == null ? "null" : value));
        }
        return value;
    }

    /**
     * The security service's hash is used when it is registered, otherwise the absolute
     * String.hashCode. Either result is cut to at most 8 characters, e.g. hashCode -123456789
     * gives "123456789", then "12345678".
     */
    private static String shortHash(String value) {
        ISignTool signTool = (ISignTool) ModuleManager.getInstance().getService("Security", null);
        String safeUrl;
        if (signTool != null) {
            safeUrl = signTool.hash(value);
        } else {
            safeUrl = String.valueOf(Math.abs(value.hashCode()));
        }
        return safeUrl.length() > 8 ? safeUrl.substring(0, 8) : safeUrl;
    }

    /**
     * Returns "" whenever logging is off and "null" for an empty URL. A URL with no path gets only
     * its hash, and a path with neither "asr" nor "tts" gets only its host.
     */
    public static String getUrlKey(String url) {
        if (!ModuleManager.getInstance().getSpeechContext().isLogEnabled()) {
            return "";
        }
        if (TextUtils.isEmpty(url)) {
            return "null";
        }
        Uri uri = Uri.parse(url);
        String safeUrl = shortHash(url);
        StringBuilder builder = new StringBuilder();
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return safeUrl;
        }
        // "asr" is tested before "tts", so a path containing both takes this branch. For example,
        // "/asr/x?nlu=1&asr=1" yields "asr@<hash>|asr|nlu", because flags are always appended in
        // the order asr, nlu, tts whatever the query order.
        if (path.contains("asr")) {
            builder.append("asr@").append(safeUrl);
            String asr = uri.getQueryParameter("asr");
            String tts = uri.getQueryParameter("tts");
            String nlu = uri.getQueryParameter("nlu");
            if ("1".equals(asr)) {
                builder.append("|").append("asr");
            }
            if ("1".equals(nlu)) {
                builder.append("|").append("nlu");
            }
            if ("1".equals(tts)) {
                builder.append("|").append("tts");
            }
        } else if (path.contains("tts")) {
            builder.append("tts@").append(safeUrl);
        } else {
            return uri.getHost();
        }
        return builder.toString();
    }
}
