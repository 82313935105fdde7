/*
 * Starts VideoPlayActivity through the intent that VideoPlayLauncher builds, with a title and a
 * file URI that does not exist. It then checks three parts of the StyledPlayerView: the title
 * text, the speed button's content description as the speed changes, and the error text shown once
 * the file fails to open. The player comes from the view, so the test drives the same instance the
 * activity set up.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    @Test
    public void playsWithSpeedAndShowsAnError() throws Exception {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                VideoPlayActivity.VideoPlayLauncher.createIntent(RuntimeEnvironment.getApplication(), "课程视频", "file:///missing/video.mp4"))
                .setup().get();
        StyledPlayerView view = activity.findViewById(R.id.player_view);
        assertEquals("课程视频", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        Player player = view.getPlayer();
        assertNotNull(player);
        assertEquals("播放速度 1.0 倍", view.findViewById(R.id.speed_button).getContentDescription().toString());

        // The speed is changed on the player itself; idling lets the view's listener update the
        // description from 1.0 to 1.5.
        player.setPlaybackSpeed(1.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("播放速度 1.5 倍", view.findViewById(R.id.speed_button).getContentDescription().toString());

        // the file does not exist: the player view shows the app's playback error text
        TextView error = view.findViewById(com.google.android.exoplayer2.ui.R.id.exo_error_message);
        // Tries up to 100 times, sleeping 20 ms of real time and advancing 50 ms of looper time.
        // ExoPlayer loads on its own thread, so both real time and main-looper time must pass
        // before getPlayerError becomes non-null.
        for (int i = 0; i < 100 && player.getPlayerError() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals("播放出错", error.getText().toString());
    }
}
