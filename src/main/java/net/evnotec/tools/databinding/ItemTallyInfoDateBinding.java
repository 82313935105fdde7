/*
 * Wraps a LinearLayout root set directly by callers; there is no inflation or lookup here.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemTallyInfoDateBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
