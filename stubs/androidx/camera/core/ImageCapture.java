/*
 * Stand-in for CameraX's ImageCapture (androidx.camera:camera-core, which the registry does not
 * serve). A captured picture is the current frame of FileFrames.
 */
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_CAMERA_CLOSED = 3;

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    private boolean bound;

    /** Stand-in only: set while the use case is bound to a camera. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        ImageProxy frame = bound ? FileFrames.next() : null;
        if (frame == null) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_CAMERA_CLOSED, "no camera frame", null)));
        } else {
            executor.execute(() -> callback.onCaptureSuccess(frame));
        }
    }

    public static final class Builder {
        /**
         * Capture mode, target resolution and flash mode are all ignored in this stub, whereas
         * CameraX applies them to the captured picture.
         */
        public Builder setCaptureMode(int mode) {
            return this;
        }

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setFlashMode(int mode) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
