/*
 * getRoot returns the ConstraintLayout held in the public rootView field; nothing here assigns it,
 * so it begins null.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Covid-19 info
 */
public final class ItemCoivdInfoBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
