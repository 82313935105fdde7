/*
 * Keeps the gateway hosts that have been used, one set per Wi-Fi network name plus a set under
 * DEFAULT_HOST for every network, and saves that map to a "hostmap" file in the app files
 * directory. init stores the context and merges the file into memory. addHost records a host under
 * the default key and under the current SSID. selectHost returns a recorded host that matches the
 * selector's default or backup host. flush writes the map back and then empties memory, so init
 * must run again before selection can see stored entries.
 */
package com.vivo.speechsdk.module.net.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.IHostSelector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description: 管理不同网络环境下的网关地址
 */
public class HostManager {
    private static final String TAG = "HostManager";
    private static final String CONFIG_NAME = "config";
    private static final String HOST_MAP_FILE = "hostmap";
    private static final String SEPARATOR = "|";
    private static final String DEFAULT_HOST_KEY = "DEFAULT_HOST";
    private static HostManager instance;

    private Context context;
    /**
     * The key is an SSID or DEFAULT_HOST_KEY. The inner HashSets are not thread-safe on their own
     * and are only changed inside this class's synchronized methods.
     */
    private Map<String, Set<String>> hostMap = new ConcurrentHashMap<>();
    /**
     * When true, selectHost and addHost never read the SSID and work only on the default entry.
     */
    private boolean ssidDisabled = false;

    /**
     * SDK是否拿取Wi-Fi名称ssid
     *
     * @param disable true：SDK不拿取；false：SDK拿取
     */
    public void setSsidDisabled(boolean disable) {
        ssidDisabled = disable;
    }

    public synchronized void init(Context ctx) {
        context = ctx;
        Map<String, Set<String>> ssidHosts = loadHostMap(ctx);
        // putAll merges rather than replaces: a key found in the file overwrites the set in
        // memory, and other keys stay as they are.
        hostMap.putAll(ssidHosts);
    }

    public static HostManager getInstance() {
        if (instance == null) {
            synchronized (HostManager.class) {
                if (instance == null) {
                    instance = new HostManager();
                }
            }
        }
        return instance;
    }

    public synchronized void flush() {
        try {
            saveToFile();
        } catch (Exception e) {
            LogUtil.e(TAG, "store map error : ", e);
        } finally {
            // The map is cleared even when saving fails. After flush, selectHost returns
            // selector.defaultHost() until init reloads the file or addHost adds entries.
            hostMap.clear();
        }
    }

    /**
     * 根据网络获取对应host
     */
    public synchronized String selectHost(IHostSelector selector) {
        String ssid = ssidDisabled ? null : NetworkState.getWifiSsid();
        Set<String> hosts = null;
        String hostKey = null;
        if (!TextUtils.isEmpty(ssid)) {
            hostKey = ssid;
            hosts = hostMap.get(ssid);
        }
        // A null SSID, an empty SSID and an SSID with no entry all fall back to the default set.
        // When there is no default set either, the selector's own default host is returned without
        // any matching.
        if (hosts == null) {
            hosts = hostMap.get(DEFAULT_HOST_KEY);
            if (hosts == null) {
                return selector.defaultHost();
            }
            hostKey = DEFAULT_HOST_KEY;
        }
        // Returns the first set member equal to the default or backup host; when both are present,
        // HashSet order decides which one comes back. If neither is in the set, the result is
        // null: set {x} with default a and backup b gives null.
        for (String host : hosts) {
            if (host.equals(selector.defaultHost()) || host.equals(selector.backupHost())) {
                LogUtil.i(TAG, "get host by ssid:" + ssid + " hostKey:" + hostKey + " host:" + host);
                return host;
            }
        }
        return null;
    }

    /**
     * 根据网络角标为当前网络添加新的host
     */
    public synchronized void addHost(String host) {
        // The host always goes into the default set, and also into the current SSID's set when an
        // SSID can be read, so a later selectHost finds it on this network and on any other.
        Set<String> defaultSet = hostMap.get(DEFAULT_HOST_KEY);
        if (defaultSet == null) {
            defaultSet = new HashSet<>();
        }
        defaultSet.add(host);
        hostMap.put(DEFAULT_HOST_KEY, defaultSet);
        String ssid = ssidDisabled ? null : NetworkState.getWifiSsid();
        if (!TextUtils.isEmpty(ssid)) {
            Set<String> ssidSet = hostMap.get(ssid);
            if (ssidSet == null) {
                ssidSet = new HashSet<>();
            }
            ssidSet.add(host);
            hostMap.put(ssid, ssidSet);
        }
    }

    /**
     * 加载网络角标和host对应关系表
     */
    public synchronized Map<String, Set<String>> loadHostMap(Context ctx) {
        Map<String, Set<String>> result = new HashMap<>();
        if (ctx == null) {
            return result;
        }
        File baseDir = ctx.getFilesDir();
        File file = new File(baseDir, HOST_MAP_FILE);
        if (!file.exists() || !file.isFile()) {
            return result;
        }
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader reader = new InputStreamReader(fis, StandardCharsets.UTF_8);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // split takes a regex, so the pipe is escaped. The line "ssidA|h1,h2" gives key
                // ssidA and hosts {h1, h2}. A line with no pipe or with more than one pipe does
                // not give two parts and is skipped.
                String[] parts = line.split("\\" + SEPARATOR);
                if (parts.length == 2) {
                    String key = parts[0];
                    String value = parts[1];
                    String[] hosts = value.split(",");
                    Set<String> hostSet = new HashSet<>(Arrays.asList(hosts));
                    result.put(key, hostSet);
                }
            }
        } catch (Exception e) {
            // 读取失败时返回已解析的内容
        }
        return result;
    }

    /**
     * 将多个网关地址拼成字符串
     */
    private String joinHosts(Set<String> set) {
        // For {a, b} the loop builds "a,b," and the substring drops the trailing comma, giving
        // "a,b". A null or empty set gives null.
        if (set == null || set.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String host : set) {
            sb.append(host).append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    private HostManager() {
    }

    /**
     * key和host以"|"号分隔
     * 多个网关地址用","号分隔
     */
    private void saveToFile() throws IOException {
        // No context exists until init has run, and then nothing is written.
        if (context == null) {
            return;
        }
        File baseDir = context.getFilesDir();
        File file = new File(baseDir, HOST_MAP_FILE);
        if (!file.exists()) {
            file.createNewFile();
        }
        // FileOutputStream truncates the file, so after each save the file holds exactly the
        // current in-memory map, one "key|host,host" line per entry.
        try (FileOutputStream fos = new FileOutputStream(file);
             OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
             BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
            for (Map.Entry<String, Set<String>> entry : hostMap.entrySet()) {
                bufferedWriter.write(entry.getKey() + SEPARATOR + joinHosts(entry.getValue()));
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
        } catch (Exception e) {
            // 写入失败时忽略
        }
    }
}
