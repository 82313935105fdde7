/*
 * Single-method callback receiving a View plus float x and y coordinates.
 */
package net.evnotec.tools.view.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
