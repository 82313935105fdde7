/*
 * Holds a LinearLayout root assigned externally; getRoot returns it, or null before assignment.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemAcupointOneBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
