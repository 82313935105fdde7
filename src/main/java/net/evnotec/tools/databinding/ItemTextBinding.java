/*
 * Wraps a TextView that is itself the whole layout, assigned by callers.
 */
package net.evnotec.tools.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemTextBinding implements ViewBinding {
  public TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
