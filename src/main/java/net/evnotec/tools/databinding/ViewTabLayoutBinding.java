/*
 * Wraps a TabLayout as a ViewBinding root; getRoot returns the public rootView field, null until
 * assigned.
 */
package net.evnotec.tools.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

public final class ViewTabLayoutBinding implements ViewBinding {
  public TabLayout rootView;

  @Override
  public TabLayout getRoot() {
    return rootView;
  }
}
