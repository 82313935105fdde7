package com.vivo.speechsdk.module.net.websocket;

import okhttp3.WebSocketListener;

/**
 * WebSocket 默认监听器
 */
public class DefaultWebSocketListener extends WebSocketListener {
}
