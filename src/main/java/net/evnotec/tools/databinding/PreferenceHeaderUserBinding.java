/*
 * getRoot returns the public CardView field rootView, which keeps its default null until a caller
 * assigns it.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class PreferenceHeaderUserBinding implements ViewBinding {
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
