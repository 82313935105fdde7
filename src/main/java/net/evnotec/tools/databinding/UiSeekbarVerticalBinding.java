/*
 * getRoot returns the public ConstraintLayout field rootView; nothing here assigns it, so it is
 * null until a caller does.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UiSeekbarVerticalBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
