/*
 * Carries a response payload as an input stream, together with a declared length, a content type
 * and an optional prebuilt string. Its fields are set once from the nested Builder, and closing
 * releases only the stream.
 */
package com.vivo.speechsdk.module.api.net;

import com.vivo.speechsdk.common.utils.IoUtil;

import java.io.Closeable;
import java.io.InputStream;

public class RespBody implements Closeable {
    private InputStream byteStream;
    private long contentLength;
    private String contentType;
    private String string;

    public RespBody(Builder builder) {
        this.byteStream = builder.byteStream;
        this.contentLength = builder.contentLength;
        this.contentType = builder.contentType;
        this.string = builder.string;
    }

    public final InputStream byteStream() {
        return byteStream;
    }

    @Override
    public void close() {
        // Delegates to IoUtil.closeQuietly on the stream. The string field is left untouched, so
        // string() keeps returning it after close.
        IoUtil.closeQuietly(byteStream);
    }

    public long contentLength() {
        return contentLength;
    }

    public String contentType() {
        return contentType;
    }

    public String string() {
        return string;
    }

    public static class Builder {
        private InputStream byteStream;
        private String contentType;
        private long contentLength;
        private String string;

        public Builder() {
        }

        /**
         * Copies the length, the type and the same stream object, but not the string, so a copy's
         * string() returns null until string() is set again on the builder. Closing either body
         * closes the shared stream.
         */
        public Builder(RespBody respBody) {
            this.contentLength = respBody.contentLength;
            this.contentType = respBody.contentType;
            this.byteStream = respBody.byteStream;
        }

        public RespBody build() {
            return new RespBody(this);
        }

        public Builder byteStream(InputStream inputStream) {
            this.byteStream = inputStream;
            return this;
        }

        public Builder contentLength(long length) {
            this.contentLength = length;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder string(String string) {
            this.string = string;
            return this;
        }
    }
}
