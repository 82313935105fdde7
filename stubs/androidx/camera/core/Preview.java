/*
 * Stand-in for CameraX's Preview (androidx.camera:camera-core, which the registry does not serve).
 * There is no camera image to draw: the surface provider is only kept.
 */
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        /**
         * Ignored here, whereas CameraX uses it to pick the preview stream size.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
