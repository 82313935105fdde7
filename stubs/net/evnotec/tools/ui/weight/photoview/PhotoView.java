/*
 * Stand-in for PhotoView (Chris Banes' zoomable ImageView library, which the tree holds only the
 * listener interfaces of and no registry here serves): a plain ImageView that shows the picture
 * without pinch zoom.
 */
package net.evnotec.tools.ui.weight.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
