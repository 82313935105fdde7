package com.vivo.speechsdk.module.net.websocket;

/**
 * Receives ping/pong keep-alive events.
 */
public interface PingPongListener {

    /**
     * tick
     *
     * @param ts last tick timestamp
     */
    void onTick(long ts);

    /**
     * send ping
     *
     * @param sent true if sent
     * @param err  error message
     */
    void onPing(boolean sent, String err);

    /**
     * pong rev
     *
     * @param msg pong msg
     */
    void onPong(String msg);

}
