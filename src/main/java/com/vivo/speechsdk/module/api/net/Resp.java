/*
 * Describes a response that is assembled through the nested Builder and linked back to its Req.
 * The status code, message, header map and optional RespBody are fixed at construction. newBuilder
 * copies them into a builder for derived responses, and that builder shares the same header map
 * and body object.
 */
package com.vivo.speechsdk.module.api.net;

import java.util.HashMap;
import java.util.Map;

public class Resp {
    final Req request;

    final int code;

    final String message;

    final Map<String, String> headers;

    final RespBody body;

    public String header(String name) {
        return header(name, null);
    }

    /**
     * Returns defaultValue both when the header is missing and when it maps to null. The map
     * itself must be non-null, so headers(null) on the builder would make this lookup throw.
     */
    public String header(String name, String defaultValue) {
        String result = headers.get(name);
        return result != null ? result : defaultValue;
    }

    public Resp(Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public RespBody body() {
        return body;
    }

    /**
     * A response built without a body cannot be closed and throws instead; otherwise closing is
     * delegated to the body's stream.
     */
    public void close() {
        if (body == null) {
            throw new IllegalStateException(
                    "response is not eligible for a body and must not be closed");
        }
        body.close();
    }

    public int code() {
        return code;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public boolean isSuccessful() {
        // Accepts only codes 200 through 299: 204 passes, while 304 and the builder's default of
        // -1 both fail.
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public Req request() {
        return request;
    }

    public static class Builder {
        Req request;
        /**
         * A value of -1 marks a code that was never set, and isSuccessful reports it as a failure.
         */
        int code = -1;
        String message;
        Map<String, String> headers = new HashMap<>();
        RespBody body;

        public Builder() {

        }

        public Builder(Resp response) {
            this.request = response.request;
            this.code = response.code;
            this.message = response.message;
            // Reuses the response's header map and body object, so header edits on this builder
            // also reach the source response.
            this.headers = response.headers;
            this.body = response.body;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(RespBody body) {
            this.body = body;
            return this;
        }

        public Resp build() {
            return new Resp(this);
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        public Builder request(Req request) {
            this.request = request;
            return this;
        }
    }
}
