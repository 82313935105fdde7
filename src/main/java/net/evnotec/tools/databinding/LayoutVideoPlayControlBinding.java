/*
 * getRoot returns the public FrameLayout field rootView, which is null until some caller assigns
 * it.
 */
package net.evnotec.tools.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutVideoPlayControlBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
