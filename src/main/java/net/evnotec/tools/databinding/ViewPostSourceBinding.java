/*
 * Exposes a CardView as a ViewBinding root; getRoot returns rootView, null until it is assigned.
 */
package net.evnotec.tools.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ViewPostSourceBinding implements ViewBinding {
  public CardView rootView;

  @Override
  public CardView getRoot() {
    return rootView;
  }
}
