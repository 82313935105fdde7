/*
 * Stateless singleton with small long-arithmetic helpers.
 */
package app.music.injection;

import kotlin.ranges.RangesKt;

public final class PlaybackMath {
    public static final PlaybackMath INSTANCE = new PlaybackMath();

    /**
     * Difference floored at zero: left 3000 and right 5000 give 0, while 5000 and 3000 give 2000.
     */
    public long differenceAtLeastZero(long left, long right) {
        return RangesKt.coerceAtLeast(left - right, 0L);
    }

    /**
     * A non-positive duration means no cap, so base 9000 with offset 2000 returns 11000; with
     * duration 10000 the sum is clamped to 10000.
     */
    public long addCapped(long base, long duration, long offset) {
        if (duration <= 0L) return base + offset;
        return RangesKt.coerceAtMost(base + offset, duration);
    }

    public boolean negate(boolean value) {
        return !value;
    }
}
