/*
 * Stand-in for CameraX's ImageProxy (androidx.camera:camera-core, which the registry does not serve):
 * a camera frame, with the members the app calls.
 */
package androidx.camera.core;

import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    Image getImage();

    Rect getCropRect();

    /** One plane of the frame's pixel data. */
    interface PlaneProxy {
        /**
         * PlaneProxy here gives only the buffer, whereas CameraX's also reports row and pixel
         * strides.
         */
        ByteBuffer getBuffer();
    }

    /** The planes of the frame's Image. */
    default PlaneProxy[] getPlanes() {
        Image.Plane[] planes = getImage().getPlanes();
        PlaneProxy[] proxies = new PlaneProxy[planes.length];
        for (int i = 0; i < planes.length; i++) {
            Image.Plane plane = planes[i];
            proxies[i] = plane::getBuffer;
        }
        return proxies;
    }

    @Override
    void close();
}
