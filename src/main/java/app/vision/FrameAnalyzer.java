/*
 * Contract for analysers that examine camera frames or bitmaps and draw their results onto a
 * GraphicOverlay.
 */
package app.vision;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import java.io.IOException;

import net.evnotec.tools.vision.graphic.GraphicOverlay;

public interface FrameAnalyzer {
    void analyzeImageProxy(ImageProxy imageProxy, GraphicOverlay graphicOverlay);

    /**
     * Bitmap variant; it can throw IOException, and implementations read the live flag.
     */
    void analyzeBitmap(Bitmap bitmap, GraphicOverlay graphicOverlay, boolean live) throws IOException;

    void stop();
}
