/*
 * Resolves host names for OkHttp, first through an optional HTTP DNS service reached by reflection
 * and then through the system resolver. Each lookup runs on a fresh named thread while the caller
 * waits at most the configured timeout, and any failure or timeout comes back as
 * UnknownHostException. find only starts such a lookup on a pool thread and drops its result.
 */
package com.vivo.speechsdk.module.net;

import com.vivo.speechsdk.common.thread.SpeechThreadPool;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.IDnsFinder;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class OkHttpDns implements Dns, IDnsFinder {

    private static final String TAG = "OkHttpDns";

    /**
     * Upper bound in milliseconds on how long lookup blocks; NetModule passes its connect timeout
     * here.
     */
    private long timeoutMillis;

    public OkHttpDns(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void find(final String hostname) {
        SpeechThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG, "dns start find | " + hostname);
                    // The result is discarded and a failure is only logged, so find never reports
                    // back to its caller.
                    lookup(hostname);
                } catch (UnknownHostException e) {
                    LogUtil.w(TAG, "TID " + Thread.currentThread().getId(), e);
                }
            }
        });
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        // OkHttp's Dns contract expects UnknownHostException, so null is rejected with that type
        // rather than a NullPointerException.
        if (null == hostname) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            FutureTask<List<InetAddress>> futureTask = new FutureTask<>(new Callable<List<InetAddress>>() {
                @Override
                public List<InetAddress> call() throws Exception {
                    String[] hosts = queryHttpDns(OkHttpDns.this, hostname);
                    List<InetAddress> list;
                    if (hosts != null && hosts.length > 0) {
                        // Only the first HTTP DNS entry is used, resolved again through
                        // InetAddress; a null or empty answer falls back to the system resolver.
                        list = Arrays.asList(InetAddress.getAllByName(hosts[0]));
                    } else {
                        list = Dns.SYSTEM.lookup(hostname);
                    }
                    return list;
                }
            });
            long startTime = System.currentTimeMillis();
            // A separate thread lets the caller stop waiting at the timeout; the worker itself is
            // not interrupted and may finish later.
            Thread t = new Thread(futureTask);
            t.setName("DnsThread");
            t.start();

            // A timeout, an exception inside the task or an interrupt all land in the catch below.
            List<InetAddress> list = futureTask.get(timeoutMillis, TimeUnit.MILLISECONDS);
            LogUtil.d(TAG, "DNS time | " + (System.currentTimeMillis() - startTime));
            return list;
        } catch (Exception e) {
            LogUtil.w(TAG, "lookup error | " + e.getClass().getSimpleName() + " TID " + Thread.currentThread().getId());
            // Every failure is rewrapped with the original kept as cause, because Dns.lookup may
            // only throw UnknownHostException.
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname + " | " + e.getMessage());
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }

    /**
     * Static entry that only forwards to the private reflective lookup on the given instance.
     */
    public static String[] queryHttpDns(OkHttpDns dns, String name) {
        return dns.lookupHttpDnsIps(name);
    }

    /**
     * Returns the service's addresses, or null when the class or method is absent or the call
     * throws; catching Throwable means a missing optional dependency only logs a warning.
     */
    private String[] lookupHttpDnsIps(String host) {
        try {
            Class<?> c = Class.forName("com.vivo.httpdns.HttpDnsService");
            Method method = c.getDeclaredMethod("getIpsByHostSync", new Class<?>[]{String.class});
            String[] httpGuard = (String[]) method.invoke(null, host);
            if (httpGuard != null && httpGuard.length > 0) {
                LogUtil.i(TAG, "http dns success | " + host);
            } else {
                LogUtil.i(TAG, "http dns null | " + host);
            }
            return httpGuard;
        } catch (Throwable e) {
            LogUtil.w(TAG, "http dns failed !!!,error msg is :: " + e.getMessage());
            return null;
        }
    }
}
