/*
 * Wraps a ConstraintLayout as a ViewBinding root; getRoot returns the mutable rootView field, null
 * until assigned.
 */
package net.evnotec.tools.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewOcrResultWithImageBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
