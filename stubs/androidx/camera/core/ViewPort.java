/*
 * Stand-in for CameraX's ViewPort (androidx.camera:camera-core, which the registry does not serve):
 * the visible area the use cases are cropped to.
 */
package androidx.camera.core;

import android.util.Rational;

public final class ViewPort {
    private final Rational aspectRatio;

    /**
     * CameraX creates ViewPort instances only through ViewPort.Builder.
     */
    public ViewPort(Rational aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public Rational getAspectRatio() {
        return aspectRatio;
    }
}
