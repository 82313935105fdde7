/*
 * Stand-in for the Ximalaya open SDK's player (outside code with no registry): only the members the
 * app calls. It keeps the play list, the current index, the position, tempo, play mode and the
 * timed pause, and tells its listeners as the SDK does; it decodes no audio, so the position moves
 * only by seeking and a track's time passing while it "plays".
 */
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl.PlayMode;
import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {
    public interface IConnectListener {
        void onConnected();
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 5;

    private static XmPlayerManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private PlayableModel currSound;
    private int currentIndex = -1;
    private int positionMs;
    private long startedAt = -1;
    private float tempo = 1f;
    private PlayMode playMode = PlayMode.PLAY_MODEL_LIST;
    private final Runnable timedPause = this::pause;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) instance = new XmPlayerManager();
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) instance.pause();
        instance = null;
    }

    public void init(int notificationId, Notification notification) {
        main.post(() -> {
            for (IConnectListener l : new ArrayList<>(connectListeners)) l.onConnected();
        });
    }

    public void addOnConnectedListerner(IConnectListener l) { connectListeners.add(l); }
    public void removeOnConnectedListerner(IConnectListener l) { connectListeners.remove(l); }
    /**
     * Ad listeners are dropped here, so no ad callback ever reaches the app, unlike the SDK, which
     * keeps them and reports ad loading and playback to them.
     */
    public void addAdsStatusListener(IXmAdsStatusListener l) { }
    public void addPlayerStatusListener(IXmPlayerStatusListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removePlayerStatusListener(IXmPlayerStatusListener l) { listeners.remove(l); }

    public void playList(List<Track> list, int index) {
        playList.clear();
        playList.addAll(list);
        switchTo(index);
    }

    public <T extends PlayableModel> void playList(CommonTrackList<T> list, int index) {
        List<Track> tracks = new ArrayList<>();
        for (T t : list.getTracks()) if (t instanceof Track) tracks.add((Track) t);
        playList(tracks, index);
    }

    public void playActivityRadio(Radio radio) {
        playList.clear();
        currentIndex = -1;
        switchSound(radio);
    }

    public void playLiveRadioForSDK(Radio radio, int dayOfWeek, int hourOfDay) {
        playActivityRadio(radio);
    }

    private void switchTo(int index) {
        if (index < 0 || index >= playList.size()) return;
        currentIndex = index;
        switchSound(playList.get(index));
    }

    private void switchSound(PlayableModel sound) {
        PlayableModel last = currSound;
        currSound = sound;
        positionMs = 0;
        startedAt = -1;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onSoundSwitch(last, sound);
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onSoundPrepared();
        play();
    }

    public Track getTrack(int index) { return index >= 0 && index < playList.size() ? playList.get(index) : null; }
    public PlayableModel getCurrSound() { return currSound; }
    public List<Track> getPlayList() { return playList; }
    public int getCurrentIndex() { return currentIndex; }
    public int getPlayerStatus() { return isPlaying() ? STATE_STARTED : (currSound == null ? STATE_IDLE : STATE_PAUSED); }
    public boolean isPlaying() { return startedAt >= 0; }
    public PlayMode getPlayMode() { return playMode; }
    public void setPlayMode(PlayMode mode) { playMode = mode; }
    public float getTempo() { return tempo; }

    public void setTempo(float value) {
        positionMs = getPlayCurrPositon();
        if (isPlaying()) startedAt = SystemClock.uptimeMillis();
        tempo = value;
    }

    /** The position in milliseconds, at most the track's length. */
    public int getPlayCurrPositon() {
        int pos = positionMs;
        if (isPlaying()) pos += (int) ((SystemClock.uptimeMillis() - startedAt) * tempo);
        int duration = currSound instanceof Track ? ((Track) currSound).getDuration() * 1000 : Integer.MAX_VALUE;
        return Math.min(pos, duration);
    }

    public void seekTo(int ms) {
        int duration = currSound instanceof Track ? ((Track) currSound).getDuration() * 1000 : Integer.MAX_VALUE;
        positionMs = Math.max(0, Math.min(ms, duration));
        if (isPlaying()) startedAt = SystemClock.uptimeMillis();
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onPlayProgress(positionMs, duration);
    }

    public void play() {
        if (currSound == null || isPlaying()) return;
        startedAt = SystemClock.uptimeMillis();
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onPlayStart();
    }

    public void pause() {
        if (!isPlaying()) return;
        positionMs = getPlayCurrPositon();
        startedAt = -1;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onPlayPause();
    }

    public boolean hasPreSound() { return currentIndex > 0; }
    public boolean hasNextSound() { return currentIndex >= 0 && currentIndex < playList.size() - 1; }
    public void playPre() { if (hasPreSound()) switchTo(currentIndex - 1); }
    public void playNext() { if (hasNextSound()) switchTo(currentIndex + 1); }

    /**
     * Pauses at the given wall-clock time; 0 cancels, -1 pauses when the current sound ends.
     */
    public void pausePlayInMillis(long time) {
        // Here -1, like 0, only cancels a pending timed pause, because this player never reaches a
        // sound's end; the SDK instead pauses when the current sound finishes.
        main.removeCallbacks(timedPause);
        if (time > 0) main.postDelayed(timedPause, Math.max(0, time - System.currentTimeMillis()));
    }
}
