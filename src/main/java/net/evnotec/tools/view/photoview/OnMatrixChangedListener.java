/*
 * Single-method callback whose only argument is a RectF display rectangle.
 */
package net.evnotec.tools.view.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF displayRectangle);
}
