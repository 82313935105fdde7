/*
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view, which the registry does not serve):
 * an empty frame whose view port exists once it has been laid out.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Rational;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.core.ViewPort;

public class PreviewView extends FrameLayout {
    /**
     * Empty here, so no frame is ever shown, unlike CameraX's PreviewView, which draws the camera
     * preview.
     */
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public ViewPort getViewPort() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        return new ViewPort(new Rational(getWidth(), getHeight()));
    }
}
