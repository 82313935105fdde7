/*
 * Stand-in for the app's native AI library (net.evnotec.ai.EvnotecAIService, a JNI library with a
 * banknote model in the assets, which the tree does not hold). The RMB detector here tells the notes
 * of the fifth series apart by their printed main colour (100 red, 50 green, 20 brown, 10 blue,
 * 5 purple, 1 olive): it scores the bitmap's mean hue and saturation against those colours.
 */
package net.evnotec.ai;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

public final class EvnotecAIService {
    private static final String[] LABELS = {"100", "50", "20", "10", "5", "1"};
    private static final float[] HUES = {355f, 150f, 30f, 210f, 285f, 75f};
    private static boolean ready;

    private EvnotecAIService() {
    }

    public static boolean initRmb(AssetManager assets) {
        ready = true;
        return true;
    }

    public static void destroyRmb() {
        ready = false;
    }

    /** The labels with their probabilities, best first; empty when nothing note-coloured is seen. */
    public static Subtitle[] detectRmb(Bitmap bitmap, boolean lowResolution) {
        if (!ready || bitmap == null) return new Subtitle[0];
        int step = Math.max(1, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 32);
        double x = 0, y = 0, sat = 0;
        int n = 0;
        float[] hsv = new float[3];
        for (int j = 0; j < bitmap.getHeight(); j += step) {
            for (int i = 0; i < bitmap.getWidth(); i += step) {
                Color.colorToHSV(bitmap.getPixel(i, j), hsv);
                double a = Math.toRadians(hsv[0]);
                x += Math.cos(a) * hsv[1];
                y += Math.sin(a) * hsv[1];
                sat += hsv[1];
                n++;
            }
        }
        if (n == 0 || sat / n < 0.2) return new Subtitle[0];
        float hue = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
        Subtitle[] result = new Subtitle[LABELS.length];
        for (int k = 0; k < LABELS.length; k++) {
            float d = Math.abs(hue - HUES[k]);
            d = Math.min(d, 360 - d);
            result[k] = new Subtitle(LABELS[k], Math.max(0f, 1f - d / 60f));
        }
        java.util.Arrays.sort(result, (p, q) -> Float.compare(q.prob, p.prob));
        return result;
    }
}
