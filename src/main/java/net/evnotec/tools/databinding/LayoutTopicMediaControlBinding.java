/*
 * getRoot returns the public, non-final rootView field; nothing here assigns it, so it stays null
 * until a caller sets it.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutTopicMediaControlBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
