/*
 * Exposes a LinearLayout root through getRoot, which returns whatever rootView was last assigned,
 * or null before any assignment.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMuscleListBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
