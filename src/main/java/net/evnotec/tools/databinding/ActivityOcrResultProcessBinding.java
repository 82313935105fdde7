/*
 * Exposes a settable LinearLayout as the ViewBinding root; getRoot returns null until rootView is
 * assigned.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityOcrResultProcessBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
