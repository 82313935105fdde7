/*
 * Binding whose getRoot returns the LinearLayout held in the public rootView field; no constructor
 * or method here fills it, so it starts null.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Cloud file options
 */
public final class DialogCloudFileOptionsBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
