/*
 * Binding whose getRoot returns the TextInputLayout stored in the public rootView field, null
 * until that field is assigned.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogPageJumpBinding implements ViewBinding {
  @NonNull
  public TextInputLayout rootView;

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

}
