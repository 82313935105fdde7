/*
 * Stand-in for CameraX's ImageInfo (androidx.camera:camera-core, which the registry does not serve).
 */
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
