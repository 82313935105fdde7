/*
 * Message grouping three optional nested messages: common_config at field 1, ios_config at 2 and
 * android_config at 3. Each is sized, encoded and decoded by the nested type's own ADAPTER. The
 * Builder has no defaults, so all three stay null unless set or present on the wire, and an
 * instance with none set and no unknown fields encodes to zero bytes. Unknown tags are carried
 * through as raw unknown fields.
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

public final class SdkConfigV2 extends AndroidMessage<SdkConfigV2, SdkConfigV2.Builder> {
    public static final ProtoAdapter<SdkConfigV2> ADAPTER = new ProtoAdapter_SdkConfigV2();

    /**
     * Relies on ADAPTER already being initialized, which holds because it is declared above.
     */
    public static final Parcelable.Creator<SdkConfigV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.sigmob.sdk.base.models.ssp.pb.Common#ADAPTER"
    )
    public final Common common_config;

    @WireField(
            tag = 2,
            adapter = "com.sigmob.sdk.base.models.ssp.pb.IOS#ADAPTER"
    )
    public final IOS ios_config;

    @WireField(
            tag = 3,
            adapter = "com.sigmob.sdk.base.models.ssp.pb.Android#ADAPTER"
    )
    public final Android android_config;

    public SdkConfigV2(Common common_config, IOS ios_config, Android android_config) {
        this(common_config, ios_config, android_config, ByteString.EMPTY);
    }

    /**
     * The three-argument constructor passes ByteString.EMPTY, so messages built with it carry no
     * unknown fields.
     */
    public SdkConfigV2(Common common_config, IOS ios_config, Android android_config, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.common_config = common_config;
        this.ios_config = ios_config;
        this.android_config = android_config;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SdkConfigV2)) return false;
        SdkConfigV2 o = (SdkConfigV2)other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(common_config, o.common_config)
                && Internal.equals(ios_config, o.ios_config)
                && Internal.equals(android_config, o.android_config);
    }

    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null nested messages contribute 0, so an instance with only android_config set
            // hashes as ((u*37+0)*37+0)*37+h, where u is the unknown-field hash and h is
            // android_config's hash.
            result = result * 37 + (common_config != null ? common_config.hashCode() : 0);
            result = result * 37 + (ios_config != null ? ios_config.hashCode() : 0);
            result = result * 37 + (android_config != null ? android_config.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // The nested messages are shared by reference with the new Builder; assigning a different
        // one in the Builder leaves this instance unchanged because its fields are final.
        builder.common_config = common_config;
        builder.ios_config = ios_config;
        builder.android_config = android_config;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (common_config != null) builder.append(", common_config=").append(common_config);
        if (ios_config != null) builder.append(", ios_config=").append(ios_config);
        if (android_config != null) builder.append(", android_config=").append(android_config);
        // With only ios_config set, the output is "SdkConfigV2{ios_config=...}" using the nested
        // message's own toString; with nothing set the result is "SdkConfigV2{}".
        return builder.replace(0, 2, "SdkConfigV2{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SdkConfigV2, Builder> {
        public Common common_config;

        public IOS ios_config;

        public Android android_config;

        /**
         * Sets no defaults, so build() on a fresh Builder gives all three fields null.
         */
        public Builder() {
        }

        public Builder common_config(Common common_config) {
            this.common_config = common_config;
            return this;
        }

        public Builder ios_config(IOS ios_config) {
            this.ios_config = ios_config;
            return this;
        }

        public Builder android_config(Android android_config) {
            this.android_config = android_config;
            return this;
        }

        public SdkConfigV2 build() {
            return new SdkConfigV2(common_config, ios_config, android_config, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SdkConfigV2 extends ProtoAdapter<SdkConfigV2> {
        public ProtoAdapter_SdkConfigV2() {
            super(FieldEncoding.LENGTH_DELIMITED, SdkConfigV2.class);
        }

        public int encodedSize(SdkConfigV2 value) {
            // A null field adds nothing; a set one adds its tag byte, a varint length prefix and
            // the nested body, so a 5-byte body at tag 1 costs 1 + 1 + 5 = 7 bytes.
            return (value.common_config != null ? Common.ADAPTER.encodedSizeWithTag(1, value.common_config) : 0)
                    + (value.ios_config != null ? IOS.ADAPTER.encodedSizeWithTag(2, value.ios_config) : 0)
                    + (value.android_config != null ? Android.ADAPTER.encodedSizeWithTag(3, value.android_config) : 0)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SdkConfigV2 value) throws IOException {
            if (value.common_config != null) Common.ADAPTER.encodeWithTag(writer, 1, value.common_config);
            if (value.ios_config != null) IOS.ADAPTER.encodeWithTag(writer, 2, value.ios_config);
            if (value.android_config != null) Android.ADAPTER.encodeWithTag(writer, 3, value.android_config);
            // Unknown fields go last, after the known fields in tag order, and are counted in
            // encodedSize exactly as written.
            writer.writeBytes(value.unknownFields());
        }

        public SdkConfigV2 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1, after which the token from beginMessage
            // closes the message.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.common_config(Common.ADAPTER.decode(reader)); break;
                    case 2: builder.ios_config(IOS.ADAPTER.decode(reader)); break;
                    // A second occurrence of any of tags 1 to 3 replaces the earlier decoded
                    // value.
                    case 3: builder.android_config(Android.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are decoded with the raw adapter for the peeked wire
                        // type and stored with that encoding, which keeps them intact for encode.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public SdkConfigV2 redact(SdkConfigV2 value) {
            Builder builder = value.newBuilder();
            // Redaction is applied through each nested adapter, and null fields are left null.
            if (builder.common_config != null) builder.common_config = Common.ADAPTER.redact(builder.common_config);
            if (builder.ios_config != null) builder.ios_config = IOS.ADAPTER.redact(builder.ios_config);
            if (builder.android_config != null) builder.android_config = Android.ADAPTER.redact(builder.android_config);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
