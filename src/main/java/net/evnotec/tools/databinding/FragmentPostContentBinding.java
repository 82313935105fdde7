package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The root element of the post content view
 */
public final class FragmentPostContentBinding implements ViewBinding {
  /**
   * The root field is not final, so getRoot returns whatever ConstraintLayout was last assigned.
   */
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
