/*
 * Exposes one public, non-final FrameLayout as a ViewBinding root; getRoot returns whatever that
 * field currently holds.
 */
package net.evnotec.tools.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMuscleBinding implements ViewBinding {

  /**
   * 根布局
   */
  public FrameLayout rootLayout;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
