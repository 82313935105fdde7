/*
 * Single-method callback whose only argument is an ImageView.
 */
package net.evnotec.tools.view.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
