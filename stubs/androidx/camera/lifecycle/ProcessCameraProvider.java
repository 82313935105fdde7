/*
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, which the registry
 * does not serve). Binding starts a frame loop on the main thread: while the lifecycle is started, the
 * bound ImageAnalysis gets a frame from FileFrames every FRAME_INTERVAL_MS, the next one only after the
 * previous frame was closed (as STRATEGY_KEEP_ONLY_LATEST behaves).
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ZoomState;
import androidx.camera.core.FileFrames;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    static final long FRAME_INTERVAL_MS = 100;
    private static ProcessCameraProvider instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UseCase> bound = new ArrayList<>();
    private LifecycleOwner owner;
    private boolean frameOpen;
    private int generation;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        synchronized (ProcessCameraProvider.class) {
            if (instance == null) instance = new ProcessCameraProvider();
            return Futures.immediateFuture(instance);
        }
    }

    /**
     * The selector is ignored here, and every bind gets the same back camera. CameraX picks a
     * camera by the selector and throws when none matches.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
        this.owner = owner;
        bound.addAll(group.getUseCases());
        for (UseCase u : bound) {
            if (u instanceof ImageCapture) ((ImageCapture) u).setBound(true);
        }
        frameOpen = false;
        // Each bind starts its own loop. Raising the generation makes older loops stop, and late
        // closes of their frames change nothing.
        int g = ++generation;
        handler.postDelayed(() -> nextFrame(g), FRAME_INTERVAL_MS);
        return new FileCamera();
    }

    public void unbindAll() {
        for (UseCase u : bound) {
            if (u instanceof ImageCapture) ((ImageCapture) u).setBound(false);
        }
        bound.clear();
        generation++;
        frameOpen = false;
    }

    private void nextFrame(int g) {
        if (g != generation || owner == null) return;
        Lifecycle.State state = owner.getLifecycle().getCurrentState();
        if (state == Lifecycle.State.DESTROYED) {
            unbindAll();
            return;
        }
        if (!frameOpen && state.isAtLeast(Lifecycle.State.STARTED)) {
            ImageProxy frame = FileFrames.nextAnalysisFrame();
            if (frame != null) {
                for (UseCase u : bound) {
                    if (u instanceof ImageAnalysis) {
                        frameOpen = ((ImageAnalysis) u).deliver(new ClosingFrame(frame, g));
                        break;
                    }
                }
            }
        }
        handler.postDelayed(() -> nextFrame(g), FRAME_INTERVAL_MS);
    }

    /** Lets the loop send the next frame once the analyzer has closed this one. */
    private final class ClosingFrame implements ImageProxy {
        private final ImageProxy frame;
        private final int g;

        ClosingFrame(ImageProxy frame, int g) {
            this.frame = frame;
            this.g = g;
        }

        @Override public int getWidth() { return frame.getWidth(); }
        @Override public int getHeight() { return frame.getHeight(); }
        @Override public ImageInfo getImageInfo() { return frame.getImageInfo(); }
        @Override public android.media.Image getImage() { return frame.getImage(); }
        @Override public android.graphics.Rect getCropRect() { return frame.getCropRect(); }

        @Override
        public void close() {
            frame.close();
            if (g == generation) frameOpen = false;
        }
    }

    /** A back camera without flash and with a 1x to 4x zoom. */
    private static final class FileCamera implements Camera, CameraControl, CameraInfo {
        private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(state(1f));

        private static ZoomState state(float ratio) {
            return new ZoomState() {
                @Override public float getZoomRatio() { return ratio; }
                @Override public float getMaxZoomRatio() { return 4f; }
                @Override public float getMinZoomRatio() { return 1f; }
                @Override public float getLinearZoom() { return (ratio - 1f) / 3f; }
            };
        }

        @Override public CameraControl getCameraControl() { return this; }
        @Override public CameraInfo getCameraInfo() { return this; }
        @Override public boolean hasFlashUnit() { return false; }
        @Override public LiveData<ZoomState> getZoomState() { return zoom; }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            return Futures.immediateFailedFuture(new IllegalStateException("no flash unit"));
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            // Here a ratio outside 1 to 4 is clamped and the call succeeds. CameraX instead fails
            // the future with IllegalArgumentException and keeps the current zoom.
            zoom.setValue(state(Math.max(1f, Math.min(4f, ratio))));
            return Futures.immediateFuture(null);
        }
    }
}
