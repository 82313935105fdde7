/*
 * Binding exposing a LinearLayout root through getRoot; the public rootView field starts null and
 * callers must set it.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogNewsMoreActionsBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
