/*
 * Holds a FrameLayout root assigned from outside; getRoot returns null until it is set.
 */
package net.evnotec.tools.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemAdBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
