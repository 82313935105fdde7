/*
 * Keeps live WebSocket connections for reuse in an identity-keyed map. That map, the size limit,
 * the keep-alive time and the enabled flag are static and shared by every pool instance.
 * addConnection registers a connection and, if no cleanup loop is running, starts this instance's
 * CleanupTask on a shared executor. The task repeatedly calls cleanIdleConnections, which destroys
 * unhealthy connections, evicts the longest-idle one when over limits and returns how long to
 * wait; the loop ends when the pool holds nothing. findAvailableConnection hands out a healthy
 * connection matching both URL and engine id.
 */
package com.vivo.speechsdk.module.net.websocket;

import android.net.Uri;
import android.os.Bundle;

import com.vivo.speechsdk.common.thread.DefaultThreadFactory;
import com.vivo.speechsdk.common.thread.WebSocketPoolInfo;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.sdktools.SdkToolClient;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectionPool {

    private static final String TAG = "WebSocketPool";

    public static final int MAX_CONNECTIONS = 5;

    public static final long DEFAULT_KEEP_ALIVE_MS = 30000L;

    private static final Object cleanupLock = new Object();

    /**
     * With no core threads and a SynchronousQueue, each submitted task goes to an idle or new
     * thread, and idle threads end after 60 seconds.
     */
    private static final ExecutorService cleanupExecutor = new ThreadPoolExecutor(0,
        Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        new DefaultThreadFactory("WebSocket Connection Pool, thread No.", true));

    private CleanupTask cleanupTask;

    /**
     * Writes the static limit, so the change applies to every pool instance.
     */
    public void setMaxConnections(int maxConnections) {
        synchronized (ConnectionPool.class) {
            ConnectionPool.maxConnections = maxConnections;
        }
    }

    private static long connKeepTimeMs;

    private static int maxConnections;

    public ConnectionPool() {
        this(MAX_CONNECTIONS, DEFAULT_KEEP_ALIVE_MS);
    }

    public ConnectionPool(long keepAliveMs) {
        this(MAX_CONNECTIONS, keepAliveMs);
    }

    /**
     * Also overwrites the shared limit and keep-alive time for all existing pools. Each instance
     * gets its own CleanupTask, but the static running flag lets only one loop run at a time.
     */
    public ConnectionPool(int maxConnections, long keepAliveMs) {
        ConnectionPool.maxConnections = maxConnections;
        connKeepTimeMs = keepAliveMs;
        this.cleanupTask = new CleanupTask();
    }

    public long getConnKeepTime() {
        return connKeepTimeMs;
    }

    public void setConnKeepTime(long connKeepTime) {
        synchronized (ConnectionPool.class) {
            connKeepTimeMs = connKeepTime;
        }
    }

    public int getConnectionCount() {
        synchronized (ConnectionPool.class) {
            return connections.size();
        }
    }

    private static ConcurrentHashMap<PoolableConnection, Object> connections = new ConcurrentHashMap<PoolableConnection, Object>();

    /**
     * True while a cleanup loop is alive. addConnection tests it and the shutdown branch clears
     * it, both under the class lock, so a connection added during shutdown is either seen by the
     * final emptiness check or starts a new loop.
     */
    private static AtomicBoolean cleanupRunning = new AtomicBoolean(false);

    private static final Object connectionMarker = new Object();

    /**
     * The pool relies on this contract: getId is matched against the engine id and isAvailable
     * decides URL reuse. idleAtTime is subtracted from System.currentTimeMillis, so it must be in
     * milliseconds on that clock.
     */
    public interface PoolableConnection {

        int getId();

        boolean isIdle();

        void setIntoUse();

        boolean isHealthy();

        boolean isAvailable(Uri uri);

        long idleAtTime();

        void destroy();
    }

    private static boolean enabled = false;

    /**
     * While disabled, addConnection ignores new connections, but lookup and cleanup still work on
     * the connections already held.
     */
    public void enable(boolean able) {
        synchronized (ConnectionPool.class) {
            enabled = able;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares by identity, not by equals.
     */
    public boolean containsConnection(PoolableConnection connection) {
        LogUtil.i(TAG, "checkConnection");
        if (connection != null) {
            for (PoolableConnection conn : connections.keySet()) {
                if (conn == connection) {
                    return true;
                }
                LogUtil.i(TAG, "this connection in pool");
            }
        }
        LogUtil.i(TAG, "this connection not in pool");
        return false;
    }

    public void removeConnection(PoolableConnection connection) {
        LogUtil.i(TAG, "remove from pool");
        connections.remove(connection);
    }

    /**
     * Destroys each connection before clearing the map, so pooled connections are shut down rather
     * than just dropped.
     */
    public void clearConnections() {
        destroyAll();
        connections.clear();
    }

    private void destroyAll() {
        for (PoolableConnection conn : connections.keySet()) {
            conn.destroy();
        }
    }

    public void addConnection(PoolableConnection connection) {
        if (connection != null) {
            synchronized (ConnectionPool.class) {
                if (!enabled) {
                    LogUtil.i(TAG, "pool is disable");
                    return;
                }
                LogUtil.i(TAG, "addConnection");
                connections.put(connection, connectionMarker);
                if (!cleanupRunning.get()) {
                    cleanupRunning.set(true);
                    LogUtil.d(TAG, "execute CleanThread");
                    cleanupExecutor.execute(cleanupTask);
                }
            }
        }
    }

    /**
     * Returns a healthy, URL-available connection whose id equals engineId. The map's iteration
     * order is unspecified, so with several matches any one may be returned; a null uri yields
     * null.
     */
    public synchronized PoolableConnection findAvailableConnection(String uri, int engineId) {
        if (uri != null) {
            LogUtil.d(TAG, "check pool list to find a available connection | count "
                + connections.size());
            for (PoolableConnection conn : connections.keySet()) {
                boolean available = conn.isAvailable(Uri.parse(uri));
                boolean isHealthy = conn.isHealthy();
                if (available && isHealthy) {
                    if (engineId != conn.getId()) {
                        continue;
                    }
                    LogUtil.i(TAG, "has find a available connection");
                    return conn;
                }
            }
        }
        return null;
    }

    /**
     * The return value drives CleanupTask: -1 stops it, 0 runs it again at once, and a positive
     * value is the wait in ms. With a 30000 ms keep-alive and the longest idle at 12000 ms, it
     * returns 18000. Idle for 31000 ms, or more idle connections than maxConnections, evicts the
     * longest-idle one and returns 0.
     */
    private synchronized long cleanIdleConnections(long now) {
        LogUtil.d(TAG, "clean thread function start now=" + now);
        int unhealthyConn = 0;
        int idleNum = 0;
        int commNum = 0;
        long longestIdleDur = 0;
        PoolableConnection longestConnection = null;
        for (PoolableConnection conn : connections.keySet()) {
            // Unhealthy connections are destroyed here but stay in the map, so they still count in
            // the size sent below.
            if (!conn.isHealthy()) {
                LogUtil.i(TAG, "unhealthy conn destroy");
                unhealthyConn++;
                conn.destroy();
                continue;
            } else if (conn.isIdle()) {
                idleNum++;
            } else {
                commNum++;
            }
            // Only idle connections count here, so the eviction candidate is never one in use.
            long idleDur = now - conn.idleAtTime();
            if (conn.isIdle() && idleDur > longestIdleDur) {
                longestConnection = conn;
                longestIdleDur = idleDur;
            }
        }
        // The statistics are sent before any eviction, so they describe what this pass found.
        WebSocketPoolInfo poolInfo = new WebSocketPoolInfo();
        poolInfo.setInfo(connections.size(), idleNum, commNum,
            longestIdleDur, unhealthyConn, maxConnections,
            connKeepTimeMs);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_info_content", poolInfo);
        SdkToolClient.getInstance().sendBundle(10008, bundle);
        LogUtil.i(TAG, " idle =" + idleNum +
            " communicationNum =" + commNum +
            " longestIdleDur =" + longestIdleDur +
            " unhealthyConnNum =" + unhealthyConn +
            " mConnKeepTime =" + connKeepTimeMs +
            " mMaxConnNum=" + maxConnections + " now =" + now);

        if ((longestIdleDur < connKeepTimeMs) && (idleNum <= maxConnections)) {
            if (idleNum > 0) {
                return connKeepTimeMs - longestIdleDur;
            } else if (commNum > 0) {
                return connKeepTimeMs;
            } else {
                // Reached only when nothing was idle or busy; unhealthy ones left here are
                // destroyed and removed.
                synchronized (ConnectionPool.class) {
                    if (!connections.isEmpty()) {
                        LogUtil.e(TAG, "clean pool want to close, but conn list is not empty");
                        for (Iterator<PoolableConnection> i = connections.keySet().iterator();
                            i.hasNext(); ) {
                            PoolableConnection conn = i.next();
                            if (conn != null && !conn.isHealthy()) {
                                LogUtil.e(TAG, "error conn isHealthy =" + conn
                                        .isHealthy()
                                    + " isIdle =" + conn.isIdle()
                                    + " idleTime =" + conn.idleAtTime() + " now =" + now);
                                conn.destroy();
                                i.remove();
                            }
                        }
                    }
                    // Anything still in the map keeps the loop alive: 0 makes it scan again
                    // instead of stopping.
                    if (!connections.isEmpty()) {
                        return 0;
                    }
                    cleanupRunning.set(false);
                    return -1;
                }
            }
        }

        // Evicts one connection per pass, and the 0 return makes the loop re-check at once in case
        // more exceed the limits.
        if (longestConnection != null) {
            connections.remove(longestConnection);
            LogUtil.i(TAG, "clear longestNoUseTime conn");
        }

        if (longestConnection != null) {
            longestConnection.destroy();
        }
        LogUtil.d(TAG, "clean thread function end=" + System.currentTimeMillis());
        return 0;
    }

    public final class CleanupTask implements Runnable {

        @Override
        public void run() {
            while (true) {
                // Wall-clock time matches the clock of idleAtTime. A 0 result loops without
                // waiting, and an interrupt only cuts a wait short.
                long waitTime = ConnectionPool.cleanUpFor(ConnectionPool.this,
                    System.currentTimeMillis());
                if (waitTime == -1) {
                    return;
                }
                if (waitTime > 0) {
                    synchronized (ConnectionPool.getCleanupLock()) {
                        try {
                            ConnectionPool.getCleanupLock().wait(waitTime);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }

    public static long cleanUpFor(ConnectionPool pool, long now) {
        return pool.cleanIdleConnections(now);
    }

    public static Object getCleanupLock() {
        return cleanupLock;
    }
}
