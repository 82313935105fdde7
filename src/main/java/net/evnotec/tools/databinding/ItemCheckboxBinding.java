/*
 * Keeps a CheckBox root in a public, non-final field that getRoot returns as is.
 */
package net.evnotec.tools.databinding;

import android.widget.CheckBox;

import androidx.viewbinding.ViewBinding;

public final class ItemCheckboxBinding implements ViewBinding {
  public CheckBox rootView;

  @Override
  public CheckBox getRoot() {
    return rootView;
  }
}
