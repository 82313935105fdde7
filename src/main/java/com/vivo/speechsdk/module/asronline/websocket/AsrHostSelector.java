/*
 * Supplies the fixed gateway host and wss URL to the networking layer, as a default and a backup
 * pair, plus a list of hosts to try.
 */
package com.vivo.speechsdk.module.asronline.websocket;

import com.vivo.speechsdk.module.api.net.IHostSelector;

import java.util.ArrayList;
import java.util.List;

public class AsrHostSelector implements IHostSelector {

    public static final String DEFAULT_HOST = "api.speech-gateway.example";
    public static final String BACKUP_HOST = "api.speech-gateway.example";
    public static final String DEFAULT_URL = "wss://api.speech-gateway.example/asr/v2";
    public static final String BACKUP_URL = "wss://api.speech-gateway.example/asr/v2";

    @Override
    public String backupHost() {
        return BACKUP_HOST;
    }

    @Override
    public String backupUrl() {
        return BACKUP_URL;
    }

    @Override
    public String defaultHost() {
        return DEFAULT_HOST;
    }

    @Override
    public String defaultUrl() {
        return DEFAULT_URL;
    }

    @Override
    public List<String> hosts() {
        List<String> hosts = new ArrayList<>();
        hosts.add(DEFAULT_HOST);
        hosts.add(BACKUP_HOST);
        return hosts;
    }
}
