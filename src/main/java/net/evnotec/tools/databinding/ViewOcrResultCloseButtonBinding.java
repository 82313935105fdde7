/*
 * Exposes an ImageButton as a ViewBinding root; getRoot returns rootView, which stays null until
 * assigned.
 */
package net.evnotec.tools.databinding;

import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

public final class ViewOcrResultCloseButtonBinding implements ViewBinding {
  public ImageButton rootView;

  @Override
  public ImageButton getRoot() {
    return rootView;
  }
}
