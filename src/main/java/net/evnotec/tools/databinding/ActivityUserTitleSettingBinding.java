/*
 * Exposes a public ConstraintLayout through getRoot. There is no constructor or bind here, so
 * whoever creates it must set rootView first.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityUserTitleSettingBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
