/*
 * Stand-in for the vivo speech SDK's entry point (outside code; the tree's partial copy of the SDK
 * lacks its core packages and can't be joined). It keeps the parameters it is started with and
 * tells the listener that it started; no speech engine is behind it.
 */
package com.vivo.speechsdk.api;

import android.content.Context;

public class SpeechSdk {
    public static volatile SdkParams params;

    public static synchronized void init(Context context, SdkParams sdkParams, InitListener listener) {
        params = sdkParams;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static final class SdkParams {
        public String vaid, model, sysVer, appVer, product, anVer, pkg;
        public boolean netEnable, debugEnable;
        public int logValue;

        public static final class Builder {
            private final SdkParams p = new SdkParams();

            public Builder withVaid(String v) { p.vaid = v; return this; }
            public Builder withModel(String v) { p.model = v; return this; }
            public Builder withSysVer(String v) { p.sysVer = v; return this; }
            public Builder withAppVer(String v) { p.appVer = v; return this; }
            public Builder withProduct(String v) { p.product = v; return this; }
            public Builder withAnVer(String v) { p.anVer = v; return this; }
            public Builder withNetEnable(boolean v) { p.netEnable = v; return this; }
            public Builder withDebugEnable(boolean v) { p.debugEnable = v; return this; }
            public Builder withLogValue(int v) { p.logValue = v; return this; }
            public Builder withPkg(String v) { p.pkg = v; return this; }

            public SdkParams build() { return p; }
        }
    }
}
