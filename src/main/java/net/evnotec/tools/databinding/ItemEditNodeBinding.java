/*
 * Exposes the FrameLayout held in a public, reassignable field as the root view of this binding.
 */
package net.evnotec.tools.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemEditNodeBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
