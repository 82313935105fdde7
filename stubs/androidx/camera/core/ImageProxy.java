/*
 * Stand-in for CameraX's ImageProxy (androidx.camera:camera-core, which the registry does not serve):
 * a camera frame, with the members the app calls.
 */
package androidx.camera.core;

import android.graphics.Rect;
import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    Image getImage();

    Rect getCropRect();

    @Override
    void close();
}
