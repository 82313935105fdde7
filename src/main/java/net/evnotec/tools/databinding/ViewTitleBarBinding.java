/*
 * Exposes a Toolbar as a ViewBinding root; getRoot returns rootView, null until it is assigned.
 */
package net.evnotec.tools.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ViewTitleBarBinding implements ViewBinding {
  public Toolbar rootView;

  @Override
  public Toolbar getRoot() {
    return rootView;
  }
}
