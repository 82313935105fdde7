/*
 * Exposes a LinearLayout root that callers assign directly; getRoot returns null until then.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemStudyRecordBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
