/*
 * Playback controls for the player that ITcFactory.getIPlayer returns: listener registration,
 * stop, pause, resume, a playing-state query and release.
 */
package com.vivo.speechsdk.module.api.asr;

import com.vivo.speechsdk.module.api.player.AudioPlayerListener;

public interface ITcPlayer {
    /**
     * 设置播放器回调监听
     * @param listener 播放监听
     */
    void setPlayListener(AudioPlayerListener listener);

    /**
     * 停止播放
     * */
    void stop();

    /**
     * 暂停播放
     * */
    void pause();

    /**
     * 恢复播放
     * */
    void resume();

    /**
     * 是否正在播放
     * */
    boolean isSpeaking();

    /**
     * 释放资源
     * */
    void release();

}
