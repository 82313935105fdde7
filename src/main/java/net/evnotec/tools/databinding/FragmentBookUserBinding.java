/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns the public rootView field,
 * which stays null until a caller assigns it.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentBookUserBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
