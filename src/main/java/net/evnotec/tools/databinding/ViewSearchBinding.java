package net.evnotec.tools.databinding;

import androidx.viewbinding.ViewBinding;

import net.evnotec.tools.read.ui.widget.SearchView;

public final class ViewSearchBinding implements ViewBinding {
  /**
   * Not final and never set here, so getRoot returns null until a caller assigns it.
   */
  public SearchView rootView;

  @Override
  public SearchView getRoot() {
    return rootView;
  }
}
