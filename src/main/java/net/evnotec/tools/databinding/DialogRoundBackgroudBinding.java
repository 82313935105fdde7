/*
 * Binding with a ScrollView root: getRoot returns the public rootView field, which has no initial
 * value and starts null.
 */
package net.evnotec.tools.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogRoundBackgroudBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
