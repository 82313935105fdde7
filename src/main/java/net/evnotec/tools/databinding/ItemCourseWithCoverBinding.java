/*
 * Holds a CardView root in a public, non-final field that getRoot returns unchanged.
 */
package net.evnotec.tools.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemCourseWithCoverBinding implements ViewBinding {
  public CardView rootView;

  @Override
  public CardView getRoot() {
    return rootView;
  }
}
