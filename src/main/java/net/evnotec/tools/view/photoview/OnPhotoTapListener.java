/*
 * Single-method callback receiving an ImageView plus float x and y coordinates.
 */
package net.evnotec.tools.view.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
