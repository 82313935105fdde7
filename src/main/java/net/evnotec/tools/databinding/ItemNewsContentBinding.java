/*
 * Exposes a FrameLayout root through getRoot, which returns the public rootView field as last
 * assigned, or null until then.
 */
package net.evnotec.tools.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNewsContentBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
