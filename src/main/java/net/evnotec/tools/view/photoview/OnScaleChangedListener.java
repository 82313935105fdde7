/*
 * Single-method callback receiving a float scale factor and float focus x and y.
 */
package net.evnotec.tools.view.photoview;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
