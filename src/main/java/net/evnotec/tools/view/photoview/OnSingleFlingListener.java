/*
 * Callback receiving two MotionEvents and x and y velocities, and returning a boolean.
 */
package net.evnotec.tools.view.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
