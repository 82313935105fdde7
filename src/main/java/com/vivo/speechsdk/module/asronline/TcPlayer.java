/*
 * Keeps one process-wide player for audio chunks carried in recognition results. initPlayer
 * creates a player and a buffer only when both key_is_play_sound and key_asr_tc_enable are set,
 * prepare starts the player reading from that buffer, and writeAudio pushes decoded frames into
 * it. Player callbacks reach whichever listener was set last, through a fixed internal listener.
 * pause, resume, stop and release act on the shared player and buffer.
 */
package com.vivo.speechsdk.module.asronline;

import android.os.Bundle;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.asr.ITcPlayer;
import com.vivo.speechsdk.module.api.coder.IDecoder;
import com.vivo.speechsdk.module.api.player.AudioHelper;
import com.vivo.speechsdk.module.api.player.AudioPlayerListener;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.player.IBuffer;
import com.vivo.speechsdk.module.api.player.IPlayerFactory;
import com.vivo.speechsdk.module.api.tts.AudioInfo;

import java.io.IOException;

public class TcPlayer implements ITcPlayer {
    private static final String TAG = "TCPlayer";
    /**
     * Used when key_play_speed is absent; only a different value is passed to setSpeed.
     */
    private static final int DEFAULT_SPEED = 50;
    /**
     * Stored by prepare and freed only by release.
     */
    private IDecoder mDecoder;
    private IAudioPlayer mAudioPlayer;
    private IBuffer mBuffer;
    private AudioPlayerListener mPlayListener;
    /**
     * Stays attached to the player while mPlayListener may be swapped or null; callbacks with no
     * listener are dropped.
     */
    private final AudioPlayerListener mInternalListener = new AudioPlayerListener() {
        @Override
        public void onError(int code, String message) {
            if (null != mPlayListener) {
                mPlayListener.onError(code, message);
            }
        }

        @Override
        public void onPause() {
            if (null != mPlayListener) {
                mPlayListener.onPause();
            }
        }

        @Override
        public void onResume() {
            if (null != mPlayListener) {
                mPlayListener.onResume();
            }
        }

        @Override
        public void onStart() {
            LogUtil.i(TAG, "tc player prepared");
            if (null != mPlayListener) {
                mPlayListener.onStart();
            }
        }

        @Override
        public void onStopped() {
            if (null != mPlayListener) {
                mPlayListener.onStopped();
            }
        }

        @Override
        public void playProgress(int errorCode, int code, int sliceNo, int precent) {
            if (null != mPlayListener) {
                mPlayListener.playProgress(errorCode, code, sliceNo, precent);
            }
        }
    };

    private TcPlayer() {
    }

    public static TcPlayer getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns 0 when playback is disabled or the player and buffer already exist, and 11000 if the
     * Player factory is missing or fails to create either one.
     */
    public int initPlayer(Bundle config) {
        boolean isOpenPlayer = config.getBoolean("key_is_play_sound", false);
        boolean isAsrTcEnable = config.getBoolean("key_asr_tc_enable", false);
        if (isOpenPlayer && isAsrTcEnable) {
            if (mAudioPlayer != null && mBuffer != null) {
                return 0;
            }
            IPlayerFactory factory = (IPlayerFactory) ModuleManager.getInstance().getFactory("Player");
            if (factory != null) {
                mAudioPlayer = factory.createPlayer(config, null);
                mBuffer = factory.createBuffer(config);
            }
            if (null == mAudioPlayer || null == mBuffer) {
                return 11000;
            }
        }
        LogUtil.i(TAG, "tc player init success");
        return 0;
    }

    /**
     * Clears AudioHelper, applies a non-default speed and starts playback from the buffer.
     * Example: key_play_speed 60 calls setSpeed(60), while 50 or an absent key leaves the speed
     * unchanged. Without a player, only the decoder is stored.
     */
    public void prepare(Bundle config, IDecoder decoder) {
        AudioHelper.clear();
        if (mAudioPlayer != null) {
            float speed = config.getFloat("key_play_speed", DEFAULT_SPEED);
            if (Float.compare(speed, (float) DEFAULT_SPEED) != 0) {
                mAudioPlayer.setSpeed(speed);
            }
            mAudioPlayer.play(mBuffer, mInternalListener);
        }
        mDecoder = decoder;
        LogUtil.i(TAG, "tc player prepare");
    }

    /**
     * Registers the chunk with AudioHelper, then writes its whole frame; null audio or a missing
     * buffer writes nothing, and an IOException is reported as 40041.
     */
    public void writeAudio(AudioInfo audio, boolean isLast) {
        try {
            if (null != audio && mBuffer != null) {
                byte[] buffer = audio.mFrame;
                int writesize = buffer.length;
                AudioHelper.setAudioInfo(audio);
                mBuffer.write(buffer, writesize, isLast);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "onAudioInfo error msg::" + e.getMessage());
            mInternalListener.onError(40041, e.getMessage());
        }
    }

    @Override
    public boolean isSpeaking() {
        return mAudioPlayer != null && mAudioPlayer.isPlaying();
    }

    @Override
    public synchronized void pause() {
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    /**
     * Frees the player, decoder and buffer and nulls each one, so repeated calls do nothing.
     */
    @Override
    public synchronized void release() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (mDecoder != null) {
            mDecoder.release();
            mDecoder = null;
        }
        if (mBuffer != null) {
            mBuffer.release();
            mBuffer = null;
        }
        AudioHelper.clear();
    }

    @Override
    public synchronized void resume() {
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
    }

    @Override
    public void setPlayListener(AudioPlayerListener audioPlayerListener) {
        mPlayListener = audioPlayerListener;
    }

    /**
     * Unlike pause, this also releases and drops the player, so playback needs initPlayer again;
     * the buffer and decoder stay until release.
     */
    @Override
    public synchronized void stop() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        AudioHelper.clear();
    }

    /**
     * The JVM creates INSTANCE once, on first access to this holder through getInstance.
     */
    public static class InstanceHolder {
        private static final TcPlayer INSTANCE = new TcPlayer();

        private InstanceHolder() {
        }

        public static TcPlayer get() {
            return INSTANCE;
        }
    }
}
