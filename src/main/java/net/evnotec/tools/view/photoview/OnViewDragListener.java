/*
 * Single-method callback receiving the float deltas dx and dy.
 */
package net.evnotec.tools.view.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);

}
