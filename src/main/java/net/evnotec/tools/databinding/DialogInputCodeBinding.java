/*
 * Binding whose root is a TextInputLayout, kept in a public field that getRoot returns directly;
 * the field stays null until a caller assigns a view.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Text input layout.
 */
public final class DialogInputCodeBinding implements ViewBinding {
  @NonNull
  public TextInputLayout rootView;

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

}
