/*
 * Exposes a RadioButton root through getRoot, which returns the public rootView field as assigned,
 * or null before that.
 */
package net.evnotec.tools.databinding;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRadioButtonBinding implements ViewBinding {
  public RadioButton rootView;

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }
}
