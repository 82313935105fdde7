/*
 * Immutable protocol buffer message with one optional int32 field, cacheTop, at field number 1.
 * Its nested adapter computes the encoded size, writes, reads and redacts the message. Decoding
 * fills a Builder tag by tag and then calls build(), and newBuilder() turns an instance back into
 * a Builder. Unrecognised tags are kept as unknown fields and written back on encode.
 */
package com.norrotra.sdk.common.models.ssp.pb;

import android.os.Parcelable;

import com.norrotra.wire.AndroidMessage;
import com.norrotra.wire.FieldEncoding;
import com.norrotra.wire.Message;
import com.norrotra.wire.ProtoAdapter;
import com.norrotra.wire.ProtoReader;
import com.norrotra.wire.ProtoWriter;
import com.norrotra.wire.WireField;
import com.norrotra.wire.internal.Internal;
import com.norrotra.wire.okio.ByteString;

import java.io.IOException;

public final class NativeConfig extends AndroidMessage<NativeConfig, NativeConfig.Builder> {
    public static final ProtoAdapter<NativeConfig> ADAPTER = new ProtoAdapter_NativeConfig();

    /**
     * Must stay below ADAPTER, because static initializers run in source order; placed above it,
     * this line would pass null to newCreator.
     */
    public static final Parcelable.Creator<NativeConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Starting value of the Builder, so a decoded message without field 1 gets 0 rather than null.
     */
    public static final Integer DEFAULT_CACHETOP = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer cacheTop;

    public NativeConfig(Integer cacheTop) {
        this(cacheTop, ByteString.EMPTY);
    }

    public NativeConfig(Integer cacheTop, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cacheTop = cacheTop;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NativeConfig)) return false;
        NativeConfig o = (NativeConfig)other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(cacheTop, o.cacheTop);
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // message whose real hash is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (cacheTop != null ? cacheTop.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cacheTop = cacheTop;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (cacheTop != null) builder.append(", cacheTop=").append(cacheTop);
        // Each present field is appended with a leading ", " that replace(0, 2, ...) swaps for the
        // prefix, so cacheTop=5 gives "NativeConfig{cacheTop=5}". With cacheTop null the buffer is
        // empty, replace clamps its end to 0, and the result is "NativeConfig{}".
        return builder.replace(0, 2, "NativeConfig{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<NativeConfig, Builder> {
        public Integer cacheTop;

        public Builder() {
            cacheTop = DEFAULT_CACHETOP;
        }

        public Builder cacheTop(Integer cacheTop) {
            this.cacheTop = cacheTop;
            return this;
        }

        public NativeConfig build() {
            return new NativeConfig(cacheTop, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_NativeConfig extends ProtoAdapter<NativeConfig> {
        public ProtoAdapter_NativeConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, NativeConfig.class);
        }

        public int encodedSize(NativeConfig value) {
            // Must match encode byte for byte, so both skip a null field. cacheTop=0 costs 2 bytes
            // (tag plus one varint byte), 300 costs 3, and a negative value is sign-extended to a
            // 10-byte varint, 11 bytes with the tag.
            return (value.cacheTop != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.cacheTop) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, NativeConfig value) throws IOException {
            if (value.cacheTop != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.cacheTop);
            writer.writeBytes(value.unknownFields());
        }

        public NativeConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag 1 overwrites the earlier value, so the last one wins.
                    case 1: builder.cacheTop(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public NativeConfig redact(NativeConfig value) {
            Builder builder = value.newBuilder();
            // No field here is marked for redaction, so the copy keeps cacheTop and loses only its
            // unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
