/*
 * Exposes the ExpandableLayout held in a public, reassignable field as the root view of this
 * binding.
 */
package net.evnotec.tools.databinding;

import androidx.viewbinding.ViewBinding;

import net.evnotec.tools.view.ExpandableLayout;

public final class ItemExpandableBinding implements ViewBinding {
  public ExpandableLayout rootView;

  @Override
  public ExpandableLayout getRoot() {
    return rootView;
  }
}
