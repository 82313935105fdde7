/*
 * Binding whose root is an ExpandableXGLayout kept in a public field; getRoot returns it as is,
 * null if unset.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.evnotec.tools.view.ExpandableXGLayout;

public final class ItemExpandableXgBinding implements ViewBinding {
  @NonNull
  public ExpandableXGLayout rootView;

  @Override
  @NonNull
  public ExpandableXGLayout getRoot() {
    return rootView;
  }

}
