/*
 * Stand-in for CameraX's Camera (androidx.camera:camera-core, which the registry does not serve).
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
