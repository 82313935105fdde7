/*
 * Declares the network module's factory: it supplies HTTP clients, network-state and monitor
 * objects, DNS lookup, and WebSocket connections built from a connection policy, host selector,
 * looper, domain code and type.
 */
package com.vivo.speechsdk.module.api.net;

import android.os.Looper;

import com.vivo.speechsdk.base.ModuleFactory;

public interface INetFactory extends ModuleFactory {

    int DEFAULT_DOMAIN_ASR = 1;
    int DEFAULT_DOMAIN_TTS = 2;
    int OLD_DOMAIN_ASR = 3;
    int OLD_DOMAIN_TTS = 4;

    int TYPE_COMPATIBLE = 1;
    int TYPE_CUSTOM = 2;

    String getDomain(int domain);

    IHttp createHttpClient();

    INetworkState createNetworkState();

    IWebSocket createWebSocket(IConnectionPolicy connectionPolicy, IHostSelector hostSelector, Looper looper, int domain, int type);

    INetMonitor getNetMonitor();

    IDnsFinder getDnsFinder();
}
