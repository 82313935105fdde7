/*
 * Response message carrying a result code, an error text and up to two nested configuration
 * messages, at field numbers 1 to 4. The nested adapter handles fields in tag order for both size
 * and encode. Decode fills a Builder that starts with code 0 and an empty error text, so those two
 * are non-null after decoding, while config and config_v2 stay null unless present on the wire.
 * Redaction descends into both nested messages through their own adapters.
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

public final class SdkConfigResponse extends AndroidMessage<SdkConfigResponse, SdkConfigResponse.Builder> {
    public static final ProtoAdapter<SdkConfigResponse> ADAPTER = new ProtoAdapter_SdkConfigResponse();

    public static final Parcelable.Creator<SdkConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_CODE = 0;

    public static final String DEFAULT_ERROR_MESSAGE = "";

    /**
     * Read and written as protobuf uint32 but held in a Java Integer, so a wire value above
     * 2147483647 shows up here as a negative number.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer code;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error_message;

    @WireField(
            tag = 3,
            adapter = "com.sigmob.sdk.base.models.ssp.pb.SdkConfig#ADAPTER"
    )
    public final SdkConfig config;

    @WireField(
            tag = 4,
            adapter = "com.sigmob.sdk.base.models.ssp.pb.SdkConfigV2#ADAPTER"
    )
    public final SdkConfigV2 config_v2;

    public SdkConfigResponse(Integer code, String error_message, SdkConfig config, SdkConfigV2 config_v2) {
        this(code, error_message, config, config_v2, ByteString.EMPTY);
    }

    public SdkConfigResponse(Integer code, String error_message, SdkConfig config, SdkConfigV2 config_v2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.error_message = error_message;
        this.config = config;
        this.config_v2 = config_v2;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SdkConfigResponse)) return false;
        SdkConfigResponse o = (SdkConfigResponse)other;
        // Unknown fields take part in equality, so two responses with the same known fields but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(error_message, o.error_message)
                && Internal.equals(config, o.config)
                && Internal.equals(config_v2, o.config_v2);
    }

    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field's hash, with 0 for a null
            // field, so the order of the fields matters to the result.
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (error_message != null ? error_message.hashCode() : 0);
            result = result * 37 + (config != null ? config.hashCode() : 0);
            result = result * 37 + (config_v2 != null ? config_v2.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.error_message = error_message;
        builder.config = config;
        builder.config_v2 = config_v2;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (error_message != null) builder.append(", error_message=").append(error_message);
        if (config != null) builder.append(", config=").append(config);
        if (config_v2 != null) builder.append(", config_v2=").append(config_v2);
        // With every field null this yields "SdkConfigResponse{}"; otherwise the first ", " is
        // replaced, so code=3 alone gives "SdkConfigResponse{code=3}".
        return builder.replace(0, 2, "SdkConfigResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SdkConfigResponse, Builder> {
        public Integer code;

        public String error_message;

        public SdkConfig config;

        public SdkConfigV2 config_v2;

        public Builder() {
            // Because of these non-null defaults, a message built from a fresh Builder encodes
            // code and error_message explicitly rather than leaving them out.
            code = DEFAULT_CODE;
            error_message = DEFAULT_ERROR_MESSAGE;
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder error_message(String error_message) {
            this.error_message = error_message;
            return this;
        }

        public Builder config(SdkConfig config) {
            this.config = config;
            return this;
        }

        public Builder config_v2(SdkConfigV2 config_v2) {
            this.config_v2 = config_v2;
            return this;
        }

        public SdkConfigResponse build() {
            return new SdkConfigResponse(code, error_message, config, config_v2, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SdkConfigResponse extends ProtoAdapter<SdkConfigResponse> {
        public ProtoAdapter_SdkConfigResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SdkConfigResponse.class);
        }

        public int encodedSize(SdkConfigResponse value) {
            // For a fresh Builder's output, code 0 takes 2 bytes and the empty error text takes 2
            // (tag plus zero length), giving 4 with both configs null and no unknown fields. The
            // nested sizes come from each message's own adapter and include its tag and length
            // prefix.
            return (value.code != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) : 0)
                    + (value.error_message != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_message) : 0)
                    + (value.config != null ? SdkConfig.ADAPTER.encodedSizeWithTag(3, value.config) : 0)
                    + (value.config_v2 != null ? SdkConfigV2.ADAPTER.encodedSizeWithTag(4, value.config_v2) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SdkConfigResponse value) throws IOException {
            // Fields are written in ascending tag order, matching the terms summed in encodedSize.
            if (value.code != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            if (value.error_message != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_message);
            if (value.config != null) SdkConfig.ADAPTER.encodeWithTag(writer, 3, value.config);
            if (value.config_v2 != null) SdkConfigV2.ADAPTER.encodeWithTag(writer, 4, value.config_v2);
            writer.writeBytes(value.unknownFields());
        }

        public SdkConfigResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reading stops when nextTag returns -1; the token from beginMessage is then passed to
            // endMessage to close this message's bounds.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.code(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.error_message(ProtoAdapter.STRING.decode(reader)); break;
                    // Each nested message is decoded whole by its adapter; if tag 3 or 4 occurs
                    // twice, the second decoded message replaces the first rather than being
                    // merged with it.
                    case 3: builder.config(SdkConfig.ADAPTER.decode(reader)); break;
                    case 4: builder.config_v2(SdkConfigV2.ADAPTER.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 4 are kept as unknown fields, so re-encoding writes
                        // them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public SdkConfigResponse redact(SdkConfigResponse value) {
            Builder builder = value.newBuilder();
            // Nested messages are redacted with their own adapters, so redaction reaches fields
            // inside them, while code and error_message are kept as they are.
            if (builder.config != null) builder.config = SdkConfig.ADAPTER.redact(builder.config);
            if (builder.config_v2 != null) builder.config_v2 = SdkConfigV2.ADAPTER.redact(builder.config_v2);
            // Unknown fields are dropped in every redacted copy.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
