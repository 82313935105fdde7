/*
 * Stand-in for CameraX's CameraInfo (androidx.camera:camera-core, which the registry does not serve).
 */
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    boolean hasFlashUnit();

    LiveData<ZoomState> getZoomState();
}
