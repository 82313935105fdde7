/*
 * Describes a network request built through the nested Builder. Setters fill the builder, and
 * build() passes it to the constructor, which copies each field and substitutes response type 1004
 * when none was set. Builder(Req) starts a new builder from an existing request. The headers map
 * is handed over by reference at each step, so a builder and the requests it produces share one
 * map.
 */
package com.vivo.speechsdk.module.api.net;

import java.util.HashMap;
import java.util.Map;

public class Req {
  String url;
  String method;
  Map<String, String> headers;
  ReqBody body;
  boolean cacheEnable;
  boolean retryEnable;
  boolean preload;
  // 协议类型
  int respType;

  int pingInterval;

  public Req(Builder builder) {
      this.url = builder.url;
      this.method = builder.method;
      // Takes the builder's map itself, not a copy, so headers added to the builder after build()
      // also appear in this request.
      this.headers = builder.headers;
      this.body = builder.body;
      this.cacheEnable = builder.cacheEnable;
      this.retryEnable = builder.retryEnable;
      this.respType = builder.respType;
      this.pingInterval = builder.pingInterval;
      this.preload = builder.preload;
      // 未指定时使用默认协议类型
      if (respType == 0) {
          // A respType of 0 means the builder never set one; for example, new Builder().build()
          // yields respType() == 1004.
          this.respType = 1004;
      }
  }

  public ReqBody body() {
    return body;
  }

  public String header(String name) {
    // Looks up the exact key in the header map and returns null when that header is absent.
    return headers.get(name);
  }

  public Map<String, String> headers() {
    return headers;
  }

  public boolean isCacheEnable() {
    return cacheEnable;
  }

  public boolean isRetryEnable() {
    return retryEnable;
  }

  public String method() {
    return method;
  }

  public int pingInterval() {
      return pingInterval;
  }

  public boolean preload() {
      return preload;
  }

  public int respType() {
      return respType;
  }

  public String url() {
    return url;
  }

  public static class Builder {
      String url;
      String method = "GET";
      Map<String, String> headers = new HashMap<>();
      ReqBody body;
      boolean cacheEnable;
      boolean retryEnable;
      boolean preload;
      int respType;
      int pingInterval;

      public Builder() {
      }

    /**
     * Copies url, method, body, headers, respType and preload, where respType is already defaulted
     * and so is never 0. It does not copy cacheEnable, retryEnable or pingInterval, which fall
     * back to false and 0.
     */
    public Builder(Req req) {
      this.url = req.url;
      this.method = req.method;
      this.body = req.body;
      // Shares the source request's map, so addHeader or removeHeader on this builder also changes
      // the original Req.
      this.headers = req.headers;
      this.respType = req.respType;
      this.preload = req.preload;
    }

    /**
     * Behaves the same as header(): a repeated name replaces the earlier value, since the map
     * holds one value per name.
     */
    public Builder addHeader(String name, String value) {
      headers.put(name, value);
      return this;
    }

    public Req build() {
      return new Req(this);
    }

    public Builder cacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
        return this;
    }

    public Builder delete(ReqBody body) {
      return method("DELETE", body);
    }

    public Builder get() {
      return method("GET", null);
    }

    public Builder head() {
      return method("HEAD", null);
    }

      public Builder header(String name, String value) {
          headers.put(name, value);
          return this;
      }

      /**
       * Sets the method and the body together; get() and head() pass a null body, which replaces
       * any body set before.
       */
      public Builder method(String method, ReqBody body) {
          this.method = method;
          this.body = body;
          return this;
      }

      public Builder patch(ReqBody body) {
          return method("PATCH", body);
      }

      public Builder pingInterval(int pingInterval) {
          this.pingInterval = pingInterval;
          return this;
      }

    public Builder post(ReqBody body) {
      return method("POST", body);
    }

      public Builder preload(boolean preload) {
          this.preload = preload;
          return this;
      }

    public Builder put(ReqBody body) {
      return method("PUT", body);
    }

      public Builder removeHeader(String name) {
          headers.remove(name);
          return this;
      }

      public Builder respType(int respType) {
          this.respType = respType;
          return this;
      }

      public Builder retryEnable(boolean retryEnable) {
          this.retryEnable = retryEnable;
          return this;
      }

      public Builder url(String url) {
          this.url = url;
          return this;
      }
  }
}
