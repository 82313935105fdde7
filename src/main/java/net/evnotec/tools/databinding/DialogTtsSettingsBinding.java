/*
 * Binding whose getRoot returns the LinearLayout in the public rootView field; no constructor or
 * method here sets it, so it begins null.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The tts settings options
 */
public final class DialogTtsSettingsBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
