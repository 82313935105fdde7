/*
 * Exposes a public FrameLayout through getRoot. Nothing here assigns rootView, so its creator
 * must.
 */
package net.evnotec.tools.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
