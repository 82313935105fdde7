/*
 * Exposes a CheckedTextView root via getRoot, which returns the public, reassignable rootView
 * field, or null until it is set.
 */
package net.evnotec.tools.databinding;

import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPageIndicatorBinding implements ViewBinding {
  public CheckedTextView rootView;

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }
}
