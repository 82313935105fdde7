/*
 * Playback control contract: callers replace or extend the queue, play songs or bare URIs, drive
 * transport, seeking, speed, repeat, shuffle and a sleep timer, and observe the outcome through
 * the playback-state StateFlow. DefaultImpls holds static bridges that let the two relative seek
 * calls run with their seconds argument left out.
 */
package app.music.player;

import android.net.Uri;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

import app.model.PlaybackStateSnapshot;
import app.model.Song2;

public interface MusicPlayerController {
    /** 当前播放状态的 StateFlow。 */
    StateFlow<PlaybackStateSnapshot> getPlaybackState();

    /** 替换播放队列；[startIndex] 为起始播放索引。 */
    void setPlaylist(List<Song2> items, int startIndex);

    /** 播放指定的 [Song2]。 */
    void playItem(Song2 item);

    /** 将 [item] 追加到当前队列末尾。 */
    void enqueueItem(Song2 item);

    /** 播放裸 [Uri]。 */
    void playUri(Uri uri);

    void pause();

    void resume();

    void skipToNext();

    void skipToPrevious();

    void seekTo(long positionMs);

    /** 快退 [seconds] 秒。 */
    void seekBackward(int seconds);

    /** 快进 [seconds] 秒。 */
    void seekForward(int seconds);

    void stop();

    /** 在播放/暂停之间切换。 */
    void togglePlayPause();

    /** 设置播放速度倍速。 */
    void setPlaybackSpeed(float speed);

    /** 设置循环模式。 */
    void setRepeatMode(int mode, boolean shuffle);

    /** 启用/关闭随机播放模式。 */
    void setShuffleEnabled(boolean enabled);

    void setSleepTimer(int minutes, boolean finishCurrentSongBeforeStop);

    void cancelSleepTimer();

    /**
     * Each bridge reads only bit 0 of mask: when it is set, seconds counts as omitted and 10 is
     * used, so mask 1 with seconds 3 seeks 10 seconds.
     */
    abstract class DefaultImpls {
        /**
         * A non-null marker always throws UnsupportedOperationException, so no seek happens.
         */
        public static void seekBackward(MusicPlayerController self, int seconds, int mask, Object marker) {
            if (marker != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: seekBackward");
            // When bit 0 is clear the passed value stands, so mask 2 with seconds 5 seeks 5
            // seconds.
            int sec = (mask & 1) != 0 ? 10 : seconds;
            self.seekBackward(sec);
        }

        public static void seekForward(MusicPlayerController self, int seconds, int mask, Object marker) {
            if (marker != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: seekForward");
            int sec = (mask & 1) != 0 ? 10 : seconds;
            self.seekForward(sec);
        }
    }
}
