/*
 * Wraps a ConstraintLayout root assigned by callers; no lookups or inflation happen here.
 */
package net.evnotec.tools.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemZdTopicHeaderBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
