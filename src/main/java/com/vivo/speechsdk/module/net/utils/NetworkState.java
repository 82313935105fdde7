/*
 * Tracks the device's networks and signal quality in static state. init takes the app context from
 * the module manager, then registers a telephony listener and a ConnectivityManager callback. The
 * callback keeps one NetworkSnapshot per network, keyed by the Network hash code, from onAvailable
 * until onLosing or onLost. Wi-Fi RSSI from the callback and cellular levels from
 * SignalStateListener both pass through updateSignal into onSignalChanged, which records them and
 * warns the NetQualityListener about weak signal. The query methods read the snapshots or the
 * active NetworkInfo, and release unregisters both sources and clears the snapshots and the
 * context.
 */
package com.vivo.speechsdk.module.net.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.thread.SpeechThreadPool;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.PermissionUtils;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.net.NetQualityListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class NetworkState {
    public static final int WIFI_TYPE = 999;
    private static SignalStateListener signalListener;
    private static NetQualityListener qualityListener;
    private static Context appContext;
    private static final String TAG = "NetworkState";
    public static final String UNKNOWN_SSID = "<unknown ssid>";
    public static final int SIGNAL_NONE = 0;
    public static final int RSSI_MIN = -115;
    public static final int RSSI_POOR_LIMIT = -110;
    public static final int RSSI_FAIR_LIMIT = -97;
    public static final int RSSI_GOOD_LIMIT_A = -85;
    public static final int RSSI_GOOD_LIMIT_B = -83;
    public static final int RSSI_GOOD_LIMIT_C = -75;
    public static final int RSSI_STRONG_LIMIT = -63;
    public static final int RSSI_MAX = -50;
    public static final int LEVEL_EXCELLENT = 4;
    public static final int LEVEL_GOOD = 3;
    public static final int LEVEL_FAIR = 2;
    public static final int LEVEL_POOR = 1;
    public static final int LEVEL_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_BLUETOOTH = 3;
    public static final int GEN_WIFI = 1;
    public static final int GEN_2G = 2;
    public static final int GEN_3G = 3;
    public static final int GEN_4G = 4;
    public static final int GEN_5G = 5;
    public static final int GEN_UNKNOWN = 6;
    private static final int LTE_CA_TYPE = 19;
    /**
     * Keyed by Network.hashCode(). An entry with type 0 was created by onAvailable but has not had
     * a signal update yet.
     */
    private static final ConcurrentHashMap<Integer, NetworkSnapshot> networkSnapshots = new ConcurrentHashMap<>();
    /**
     * isNetworkAvailable returns this flag for Wi-Fi connections instead of asking the system.
     */
    private static volatile boolean wifiAvailable = true;
    private static volatile boolean monitorEnabled = false;
    /**
     * Makes init register the listeners at most once until release runs; both methods are
     * synchronized on the class.
     */
    private static volatile boolean initialized = false;
    private static final Object LOCK = new Object();
    private static final ConnectivityManager.NetworkCallback NETWORK_CALLBACK = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            // The new snapshot has type 0 and no samples, so getMobileSignal and getWifiSignal
            // skip it until onSignalChanged sets a type.
            NetworkSnapshot snapshot = new NetworkSnapshot();
            snapshot.id = network.hashCode();
            NetworkState.getSnapshots().put(network.hashCode(), snapshot);
            LogUtil.i("NetworkState", "onAvailable | " + network.hashCode());
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
            super.onCapabilitiesChanged(network, capabilities);
            // Transport 1 is Android's Wi-Fi transport. Its strength is an RSSI in dBm and is
            // passed on with WIFI_TYPE (999) as the type.
            if (capabilities.hasTransport(1)) {
                int signalStrength;
                // getSignalStrength needs API 29. Older versions read the current Wi-Fi
                // connection's RSSI instead, or use -50 (RSSI_MAX) when init has not set a
                // context.
                if (Build.VERSION.SDK_INT >= 29) {
                    signalStrength = capabilities.getSignalStrength();
                } else {
                    Context context = NetworkState.getContext();
                    signalStrength = context != null
                            ? ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getRssi() : -50;
                }
                NetworkState.updateSignal(signalStrength, network.hashCode(), 999);
            }
            // Transport 0 is cellular. PhoneStateListener callbacks carry no Network, so the
            // listener is given this network's id here and re-sends its last known level under
            // that id.
            if (capabilities.hasTransport(0) && NetworkState.getSignalListener() != null) {
                NetworkState.getSignalListener().setNetworkId(network.hashCode());
                NetworkState.getSignalListener().notifySignal();
            }
        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            // The snapshot is removed before logging. A later signal update for this id finds no
            // snapshot and is only checked against the quality threshold.
            NetworkSnapshot snapshot = NetworkState.getSnapshots().remove(network.hashCode());
            if (snapshot != null) {
                snapshot.logSignals(true, "onLosing-" + maxMsToLive);
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            NetworkSnapshot snapshot = NetworkState.getSnapshots().remove(network.hashCode());
            if (snapshot != null) {
                snapshot.logSignals(true, "onLost");
            }
        }
    };

    public static ConcurrentHashMap<Integer, NetworkSnapshot> getSnapshots() {
        return networkSnapshots;
    }

    /**
     * Thresholds in dBm: above -97 gives 4; from -110 up to below -97 gives 3; from -115 up to
     * below -110 gives 2; anything else gives 1. For example, -105 gives 3.
     */
    private static int rssiToLevel(int rssi) {
        if (rssi > RSSI_FAIR_LIMIT) {
            return LEVEL_EXCELLENT;
        }
        if (rssi < RSSI_FAIR_LIMIT && rssi >= RSSI_POOR_LIMIT) {
            return LEVEL_GOOD;
        }
        if (rssi < RSSI_POOR_LIMIT && rssi >= RSSI_MIN) {
            return LEVEL_FAIR;
        }
        return LEVEL_POOR;
    }

    /**
     * 将移动网络制式转换为网络代数，1为Wi-Fi，6为未知
     */
    private static int toGeneration(int technology) {
        // LTE_CA (19), and LTE (13) through the break, both reach the final return of 4. NR (20)
        // gives 5. Codes not listed, such as GSM (16), give 6 (GEN_UNKNOWN). A Wi-Fi type is never
        // passed in here, because getNetworkGeneration returns GEN_WIFI before calling this.
        if (technology != LTE_CA_TYPE) {
            if (technology == 20) {
                return 5;
            }
            switch (technology) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 2;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return 3;
                case 13:
                    break;
                default:
                    return 6;
            }
        }
        return 4;
    }

    public static String networkTypeName(int technology) {
        // The WIFI_TYPE code 999 maps to "WIFI"; the mobile codes map to their technology names,
        // and unknown codes map to "UNKNOWN".
        if (technology != 999) {
            switch (technology) {
                case 1:
                    return "GPRS";
                case 2:
                    return "EDGE";
                case 3:
                    return "UMTS";
                case 4:
                    return "CDMA";
                case 5:
                    return "CDMA - EvDo rev. 0";
                case 6:
                    return "CDMA - EvDo rev. A";
                case 7:
                    return "CDMA - 1xRTT";
                case 8:
                    return "HSDPA";
                case 9:
                    return "HSUPA";
                case 10:
                    return "HSPA";
                case 11:
                    return "iDEN";
                case 12:
                    return "CDMA - EvDo rev. B";
                case 13:
                    return "LTE";
                case 14:
                    return "CDMA - eHRPD";
                case 15:
                    return "HSPA+";
                case 16:
                    return "GSM";
                case 17:
                    return "TD_SCDMA";
                case 18:
                    return "IWLAN";
                case 19:
                    return "LTE_CA";
                case 20:
                    return "NR";
                default:
                    return "UNKNOWN";
            }
        }
        return "WIFI";
    }

    /**
     * Turns Wi-Fi RSSI into the samples stored in a snapshot: above -63 gives 4, above -75 gives
     * 3, above -83 gives 2, and anything lower gives 1. For example, -80 dBm gives 2.
     */
    private static int rssiToLevelLoose(int rssi) {
        if (rssi > RSSI_STRONG_LIMIT) {
            return LEVEL_EXCELLENT;
        }
        if (rssi > RSSI_GOOD_LIMIT_C) {
            return LEVEL_GOOD;
        }
        if (rssi > RSSI_GOOD_LIMIT_B) {
            return LEVEL_FAIR;
        }
        return LEVEL_POOR;
    }

    public static boolean isNetworkAvailable(Context context) {
        // The type is one of the NETWORK_* codes from getNetworkType; 0 means there is no
        // connected active network.
        int type = getNetworkType(context);
        if (type == 0) {
            return false;
        }
        if (type == 2) {
            return wifiAvailable;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    public static void updateSignal(int signal, int networkId, int type) {
        onSignalChanged(signal, networkId, type);
    }

    public static Context getContext() {
        return appContext;
    }

    public static SignalStateListener getSignalListener() {
        return signalListener;
    }

    private static String readSsid(Context context) {
        try {
            // WifiManager returns the name inside double quotes, which are stripped. The
            // placeholder "<unknown ssid>" and any exception, such as a missing Wi-Fi service,
            // both give null.
            String ssid = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getSSID();
            if (UNKNOWN_SSID.equals(ssid)) {
                return null;
            }
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    public static int getGeneration(int technology) {
        return toGeneration(technology);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return 0;
        }
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return 0;
        }
        // Maps ConnectivityManager types to this class's codes: Wi-Fi (1) gives NETWORK_WIFI,
        // mobile (0) gives NETWORK_MOBILE, Bluetooth (7) gives NETWORK_BLUETOOTH, and any other
        // type gives 0.
        int type = info.getType();
        if (type == 1) {
            return 2;
        }
        if (type == 0) {
            return 1;
        }
        if (type == 7) {
            return 3;
        }
        return 0;
    }

    public static int getNetworkGeneration(Context context) {
        if (context == null) {
            return 6;
        }
        // A Wi-Fi snapshot that has a signal wins, even when another network is the active one.
        // Next, API 29+ uses the last data connection type seen by SignalStateListener, and older
        // versions use the active network's subtype.
        if (hasWifiSignal()) {
            return 1;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return toGeneration(SignalStateListener.networkType);
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return 6;
        }
        return toGeneration(info.getSubtype());
    }

    public static void setNetQualityListener(NetQualityListener listener) {
        synchronized (LOCK) {
            qualityListener = listener;
        }
    }

    public static int getCurrentGeneration() {
        return getNetworkGeneration(appContext);
    }

    public static String getMobileNetworkTypeName() {
        return networkTypeName(SignalStateListener.networkType);
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns null without the ACCESS_NETWORK_STATE permission, so callers then report no
        // network or not connected.
        if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                return connectivityManager.getActiveNetworkInfo();
            }
        }
        return null;
    }

    /**
     * This is synchronized on the class, like init and release, so signal updates don't interleave
     * with each other or with release clearing the snapshots.
     */
    private static synchronized void onSignalChanged(int signal, int networkId, int type) {
        NetworkSnapshot snapshot = networkSnapshots.get(networkId);
        String transport = networkTypeName(type);
        if (snapshot != null) {
            snapshot.transport = transport;
            snapshot.type = type;
            // Wi-Fi samples are stored as loose levels and mobile samples as the level received,
            // while signal keeps the raw value. logSignals is forced, so each update is logged and
            // the sample list is emptied at once.
            snapshot.signals.add(999 == type ? rssiToLevelLoose(signal) : signal);
            snapshot.signal = signal;
            snapshot.logSignals(true, "SignalChange");
        }
        // Wi-Fi按RSSI判断，移动网络按信号等级判断
        int threshold = 999 == type ? -75 : 2;
        // LOCK pairs with setNetQualityListener, so a listener being replaced is never read
        // half-way.
        synchronized (LOCK) {
            NetQualityListener listener = qualityListener;
            // The check runs even without a snapshot. A Wi-Fi RSSI of -80 is at or below -75, so
            // low(103) is called; a mobile level of 2 triggers it, and a level of 3 does not.
            if (listener != null && signal <= threshold) {
                listener.low(103);
            }
        }
    }

    /**
     * Returns the first updated non-Wi-Fi snapshot in map order; Integer.MIN_VALUE means none.
     */
    public static int getMobileSignal() {
        ConcurrentHashMap<Integer, NetworkSnapshot> map = networkSnapshots;
        if (!map.isEmpty()) {
            for (Integer key : map.keySet()) {
                int id = key;
                // Each entry is fetched again by key because callbacks may remove it after keySet
                // was read, which is why a null snapshot is skipped.
                NetworkSnapshot snapshot = networkSnapshots.get(id);
                if (snapshot != null && snapshot.type != 999 && snapshot.type != 0) {
                    return snapshot.signal;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    public static String getWifiSsid() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            // Below API 27 only ACCESS_WIFI_STATE is needed; API 27 and 28 also need coarse or
            // fine location; API 29+ needs fine location. Otherwise the result is null, and
            // HostManager then uses only its default entry.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 27) {
                return readSsid(context);
            }
            if (sdk < 29) {
                boolean hasCoarse = PermissionUtils.hasPermission(context,
                        "android.permission.ACCESS_COARSE_LOCATION");
                boolean hasFine = PermissionUtils.hasPermission(context,
                        "android.permission.ACCESS_FINE_LOCATION");
                if (hasCoarse || hasFine) {
                    return readSsid(context);
                }
            } else if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                return readSsid(context);
            }
        }
        return null;
    }

    public static int getWifiSignal() {
        ConcurrentHashMap<Integer, NetworkSnapshot> map = networkSnapshots;
        if (!map.isEmpty()) {
            for (Integer key : map.keySet()) {
                int id = key;
                NetworkSnapshot snapshot = networkSnapshots.get(id);
                // Returns the first Wi-Fi snapshot's RSSI in map order. Integer.MIN_VALUE means
                // there is none, which hasWifiSignal and isWifiSignalGood test for.
                if (snapshot != null && snapshot.type == 999) {
                    return snapshot.signal;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    public static synchronized void init() {
        if (!initialized) {
            // The context must be set first because both register methods read appContext. Later
            // calls do nothing until release resets the flag.
            appContext = ModuleManager.getInstance().getSpeechContext().getContext();
            registerSignalListener();
            registerNetworkCallback();
            initialized = true;
        }
    }

    public static boolean isMobileSignalGood() {
        int signal = getMobileSignal();
        if (signal != Integer.MIN_VALUE) {
            // A mobile snapshot holds a level, so above 2 means level 3 or 4; a 2G network is
            // reported as level 1 and never counts as good. With no mobile snapshot, being
            // connected counts as good.
            return signal > 2;
        }
        return isNetworkConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected(appContext);
    }

    public static boolean hasNetwork() {
        return networkSnapshots.size() > 0;
    }

    public static boolean isNetworkGood() {
        // On API 29+ a Wi-Fi snapshot decides by RSSI above -75, and without one the mobile rule
        // applies. Below API 29 only the connection state counts.
        if (Build.VERSION.SDK_INT >= 29) {
            int wifiSignal = getWifiSignal();
            if (wifiSignal == Integer.MIN_VALUE) {
                return isMobileSignalGood();
            }
            return wifiSignal > -75;
        }
        return isNetworkConnected();
    }

    public static boolean hasWifiSignal() {
        return getWifiSignal() != Integer.MIN_VALUE;
    }

    public static boolean isWifiSignalGood() {
        int wifiSignal = getWifiSignal();
        return wifiSignal != Integer.MIN_VALUE && wifiSignal > -75;
    }

    @SuppressLint("MissingPermission")
    private static void registerNetworkCallback() {
        Context context = appContext;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), NETWORK_CALLBACK);
            }
        }
    }

    private static void registerSignalListener() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (Build.VERSION.SDK_INT >= 29) {
            // The constructor that takes an Executor needs API 29, so its callbacks run on the SDK
            // thread pool there; older versions use the plain constructor.
            signalListener = new SignalStateListener(SpeechThreadPool.getExecutor());
        } else {
            signalListener = new SignalStateListener();
        }
        // 监听信号强度与数据连接状态
        telephonyManager.listen(signalListener, 320);
    }

    public static synchronized void release() {
        if (initialized) {
            // Both unregister steps run before appContext is cleared, because they need the
            // context. The snapshots are logged and cleared even when init never ran.
            unregisterSignalListener();
            unregisterNetworkCallback();
            initialized = false;
        }
        ConcurrentHashMap<Integer, NetworkSnapshot> map = networkSnapshots;
        if (!map.isEmpty()) {
            for (Integer key : map.keySet()) {
                int id = key;
                NetworkSnapshot snapshot = networkSnapshots.get(id);
                if (snapshot != null) {
                    snapshot.logSignals(true, "release");
                }
            }
            networkSnapshots.clear();
        }
        appContext = null;
    }

    private static void unregisterNetworkCallback() {
        Context context = appContext;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(NETWORK_CALLBACK);
                } catch (Exception e) {
                    LogUtil.w(TAG, "unregisterNetworkCallback fatal ! " + e.toString());
                }
            }
        }
    }

    private static void unregisterSignalListener() {
        if (signalListener != null) {
            Context context = appContext;
            if (context == null) {
                return;
            }
            ((TelephonyManager) context.getSystemService("phone")).listen(signalListener, 0);
        }
    }

    /**
     * 记录单个网络的信号变化
     */
    public static class NetworkSnapshot {
        /**
         * logSignals writes a log line and clears the samples once there are more than 15 of them,
         * or whenever force is true.
         */
        private static final int MAX_SIGNAL_SAMPLES = 15;
        public int id;
        public String transport;
        public int type;
        public int signal;
        public List<Integer> signals = new ArrayList<>();

        public void logSignals(boolean force, String reason) {
            if (signals.size() > MAX_SIGNAL_SAMPLES || force) {
                LogUtil.i(TAG,
                        StringUtils.concat("id=", Integer.valueOf(id), " transport=", transport, " reason=", reason,
                                " signal=", Arrays.toString(signals.toArray())));
                signals.clear();
            }
        }
    }

    public static class SignalStateListener extends PhoneStateListener {
        /**
         * These fields are static, so every listener instance shares them, and NetworkState reads
         * networkType directly in getNetworkGeneration and getMobileNetworkTypeName.
         */
        public static int networkId;
        public static int networkType;
        public static int signalLevel;

        public SignalStateListener() {
        }

        public void setNetworkId(int id) {
            networkId = id;
        }

        @RequiresApi(api = 29)
        public SignalStateListener(Executor executor) {
            super(executor);
        }

        public void notifySignal() {
            int type = networkType;
            // All three values must be non-zero. The type comes from a data connection change, the
            // id from a cellular capabilities change, and the level from a strength change, so
            // nothing is sent until all three have arrived.
            if (type != 0 && networkId != 0 && signalLevel != 0) {
                // 2G网络信号按最差处理
                if (NetworkState.getGeneration(type) != 2) {
                    NetworkState.updateSignal(signalLevel, networkId, networkType);
                } else {
                    NetworkState.updateSignal(1, networkId, networkType);
                }
            }
        }

        @Override
        public void onDataConnectionStateChanged(int state, int type) {
            super.onDataConnectionStateChanged(state, type);
            // The type is the mobile network type code that toGeneration and networkTypeName later
            // map.
            networkType = type;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            int level;
            if (signalStrength != null) {
                level = signalStrength.getLevel();
            } else {
                // A null strength counts as level 4. Only a changed level is forwarded, so
                // repeated reports of the same level send no update.
                level = 4;
            }
            if (level != signalLevel) {
                signalLevel = level;
                notifySignal();
            }
        }
    }
}
