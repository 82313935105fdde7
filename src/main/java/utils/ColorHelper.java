/*
 * Stateless colour arithmetic on packed ARGB ints, reached through the single INSTANCE: it tests
 * brightness, sets or scales the alpha byte, and darkens by scaling the HSV value.
 */
package utils;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import kotlin.math.MathKt;

public final class ColorHelper {
    public static final ColorHelper INSTANCE = new ColorHelper();
    public final boolean isLight(int color) {
        // Light means a relative luminance of at least 0.5: white (1.0) is light, black (0.0) is
        // not.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }
    public final int makeOpaque(int color) {
        return color | 0xff000000;
    }
    // Replaces the alpha channel with the given fraction (clamped to 0..255).
    public final int withAlpha(int color, float alpha) {
        // Example: alpha 0.5 gives (int) 127.5 = 127, so the top byte becomes 0x7F.
        return (Math.min(255, Math.max(0, (int) (alpha * 255))) << 24) + (color & 0xffffff);
    }
    public final int darken(int color) {
        // Lowers brightness by 10 percent, for example an HSV value of 1.0 becomes 0.9.
        return scaleValue(color, 0.9f);
    }
    public final int scaleAlpha(int color, float alpha) {
        // Multiplies the existing alpha rather than replacing it: alpha 200 with factor 0.5 rounds
        // to 100.
        return Color.argb(
            MathKt.roundToInt(Color.alpha(color) * alpha),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        );
    }
    // Scales the HSV value (brightness) component, keeping the original alpha.
    public final int scaleValue(int color, float value) {
        // A factor of 1 would leave the colour unchanged, so the HSV round trip is skipped.
        if (value == 1f) {
            return color;
        }
        int alpha = Color.alpha(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= value;
        // HSVToColor returns an opaque colour, so its alpha byte is masked off and the saved alpha
        // is put back.
        return (alpha << 24) + (0xffffff & Color.HSVToColor(hsv));
    }
}
