/*
 * Exposes one fixed list of seven speed multipliers, 0.5 to 2.0 in steps of 0.25, and getSpeeds
 * returns that same SPEEDS instance on every call.
 */
package app.music.injection;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PlaybackSpeeds {
    public static final PlaybackSpeeds INSTANCE = new PlaybackSpeeds();
    public static final List<Float> SPEEDS = CollectionsKt.listOf(
            0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f
    );
    public static final int STABILITY;

    static {
        STABILITY = 8;
    }

    public List<Float> getSpeeds() {
        return SPEEDS;
    }
}
