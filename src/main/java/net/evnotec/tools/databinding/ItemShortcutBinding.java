/*
 * Exposes a LinearLayout root through getRoot, which returns the public rootView field as last
 * set, or null before that.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemShortcutBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
