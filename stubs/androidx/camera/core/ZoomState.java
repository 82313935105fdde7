/*
 * Stand-in for CameraX's ZoomState (androidx.camera:camera-core, which the registry does not serve).
 */
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
