/*
 * Stand-in for CameraX's ImageAnalysis (androidx.camera:camera-core, which the registry does not
 * serve). Frames come from FileFrames once the use case is bound.
 */
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    /** Stand-in only: hands one frame to the analyzer on its executor; false when no analyzer is set. */
    public boolean deliver(ImageProxy frame) {
        Executor e = executor;
        Analyzer a = analyzer;
        if (e == null || a == null) return false;
        e.execute(() -> a.analyze(frame));
        return true;
    }

    public static final class Builder {
        /**
         * This resolution and the backpressure strategy below are ignored; CameraX applies both to
         * the frames it delivers.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
