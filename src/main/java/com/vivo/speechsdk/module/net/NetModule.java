/*
 * Builds and owns the module's shared network stack: one OkHttpClient with a timeout-bounded DNS
 * resolver, a websocket connection pool, and a factory that hands out HTTP clients, websockets and
 * a monitor wired to them. init must run before the factory methods that use the client, pool or
 * resolver, because those fields stay null until then, and a repeat init keeps the first client
 * since the build is guarded on httpClient being null. Unless the context selects SDK init mode,
 * init also queues network-state tracking and host selection on a background pool, and release
 * queues the matching teardown on that same pool before closing the pool, monitor and client.
 */
package com.vivo.speechsdk.module.net;

import android.os.Handler;
import android.os.Looper;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.module.IModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.common.thread.SingleThreadPool;
import com.vivo.speechsdk.common.utils.DeviceUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IDnsFinder;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetMonitor;
import com.vivo.speechsdk.module.api.net.INetworkState;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.net.http.HttpClient;
import com.vivo.speechsdk.module.net.utils.ContentProcessor;
import com.vivo.speechsdk.module.net.utils.HostConfig;
import com.vivo.speechsdk.module.net.utils.HostManager;
import com.vivo.speechsdk.module.net.utils.NetworkState;
import com.vivo.speechsdk.module.net.websocket.ConnectionPool;
import com.vivo.speechsdk.module.net.websocket.WebSocketClient;
import com.vivo.speechsdk.module.net.websocket.WebSocketProxy;
import com.vivo.speechsdk.module.net.websocket.monitor.WebSocketMonitor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@ModuleAnno(lazyLoad = false)
public class NetModule implements IModule {

    private static final String TAG = "NetModule";
    /**
     * Used for both the DNS wait and the OkHttp connect timeout whenever the context's connect
     * timeout key is missing or 0.
     */
    public static final long DEFAULT_CONNECT_TIMEOUT_MS = 5 * 1000L;
    public static final long READ_TIMEOUT_MS = 60 * 1000L;
    public static final long WRITE_TIMEOUT_MS = 60 * 1000L;
    /**
     * Zero passed to OkHttp's pingInterval turns off automatic websocket pings.
     */
    public static final long DEFAULT_PING_INTERVAL_MS = 0L;

    /**
     * Built once in init and passed to every HttpClient and websocket the factory creates, so they
     * all share one dispatcher and connection pool.
     */
    private OkHttpClient httpClient;
    private ConnectionPool connectionPool;
    private OkHttpDns dns;
    /**
     * Set only when getNetMonitor is called, so release destroys a monitor only if some caller
     * fetched it.
     */
    private WebSocketMonitor netMonitor;
    private Handler handler;

    private SpeechContext moduleContext;
    /**
     * True when the context's key_sdk_init_mode is 1; then init and release skip the background
     * NetworkState, HostConfig and HostManager work.
     */
    private boolean sdkInitMode = false;

    @Override
    public ModuleFactory getFactory() {
        return netFactory;
    }

    /**
     * These methods read the module fields when called, not when the factory is built, so callers
     * must wait until init has run.
     */
    private final INetFactory netFactory = new INetFactory() {
        @Override
        public INetworkState createNetworkState() {
            return new ContentProcessor();
        }

        @Override
        public IHttp createHttpClient() {
            return new HttpClient(httpClient);
        }

        @Override
        public IWebSocket createWebSocket(IConnectionPolicy policy, IHostSelector iHostSelector, Looper looper, int type, int engineHashCode) {
            // Type 2 yields a proxy that also takes the caller's looper; any other type, including
            // unknown values, yields a plain WebSocketClient.
            if (2 == type) {
                return new WebSocketProxy(connectionPool, httpClient, policy, iHostSelector, looper, engineHashCode);
            } else {
                return new WebSocketClient(connectionPool, httpClient, policy, iHostSelector, engineHashCode);
            }
        }

        @Override
        public IDnsFinder getDnsFinder() {
            return dns;
        }

        @Override
        public String getDomain(int type) {
            // Only type 1 maps to the ASR host; any other value, for example 2 or 0, returns the
            // TTS host.
            if (type == 1) {
                return HostConfig.getInstance().getAsrHost();
            } else {
                return HostConfig.getInstance().getTtsHost();
            }
        }

        @Override
        public INetMonitor getNetMonitor() {
            // Locks on the same class as release, so handing out the singleton and destroying it
            // cannot interleave; each call overwrites the field with the current instance.
            synchronized (WebSocketMonitor.class) {
                netMonitor = WebSocketMonitor.getInstance();
                return netMonitor;
            }
        }
    };

    @Override
    public int init(SpeechContext moduleContext) {
        this.moduleContext = moduleContext;
        // The handler is recreated on every init, even when the client was already built by an
        // earlier call.
        handler = new Handler(this.moduleContext.getLooper());
        // Only the exact value 1 enables SDK init mode; a missing key reads as 0.
        sdkInitMode = 1 == this.moduleContext.getInt("key_sdk_init_mode", 0);
        // Guards the one-time build, so a second init keeps the existing pool, resolver and
        // client.
        if (httpClient == null) {
            //连接池配置
            int keepAliveTimespan = moduleContext.getInt("key_pool_keeptime", 0);
            // A keep time of 0, or a missing key, falls back to 30000 ms; any other value, for
            // example 10000, is passed through unchanged.
            connectionPool = new ConnectionPool(keepAliveTimespan == 0 ? 30 * 1000L : keepAliveTimespan);
            connectionPool.setEnabled(true);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            int connectTimeout = moduleContext.getInt("key_connect_time_out", 0);
            // The resolver gets the same limit as the connect phase, 5000 ms unless the key sets
            // another value.
            dns = new OkHttpDns((connectTimeout == 0 ? DEFAULT_CONNECT_TIMEOUT_MS : connectTimeout));
            // No response cache and no automatic retry on connection failure, so a failed connect
            // reaches the caller directly.
            builder.connectTimeout(connectTimeout == 0 ? DEFAULT_CONNECT_TIMEOUT_MS : connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS).writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .dns(dns).cache(null).retryOnConnectionFailure(false)
                    .pingInterval(DEFAULT_PING_INTERVAL_MS, TimeUnit.MILLISECONDS);
            httpClient = builder.build();
            // Queued on the shared single-thread pool so host selection does not block init;
            // release uses the same pool for the matching teardown.
            if (!sdkInitMode) {
                SingleThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        NetworkState.init();
                        HostConfig.getInstance().selectHosts(NetModule.this.moduleContext.getContext());
                        HostManager.getInstance().init(NetModule.this.moduleContext.getContext());
                    }
                });
            }
            // 禁用ssid获取
            boolean disableSSid = moduleContext.getBoolean("key_disable_get_ssid", DeviceUtils.isOversea());
            // Only a true value is pushed to HostManager; false leaves its current setting as it
            // was.
            if (disableSSid) {
                HostManager.getInstance().setSsidDisabled(disableSSid);
                LogUtil.w(TAG, "disable get wifi ssid");
            }
        }
        return 0;
    }

    @Override
    public void release() {
        // Teardown is skipped in SDK init mode because init never started the matching work in
        // that mode.
        if (!sdkInitMode) {
            SingleThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    NetworkState.release();
                    HostManager.getInstance().flush();
                }
            });
        }
        if (connectionPool != null)
            connectionPool.release();
        // Same lock as getNetMonitor; destroy runs only if the factory handed the monitor out.
        synchronized (WebSocketMonitor.class) {
            if (netMonitor != null) {
                netMonitor.destroy();
            }
        }
        if (httpClient != null) {
            // Shuts down the dispatcher's thread pool used for queued calls, then closes idle
            // pooled connections.
            httpClient.dispatcher().executorService().shutdown();
            httpClient.connectionPool().evictAll();
        }
    }

    @Override
    public String getVersion() {
        return null;
    }
}
