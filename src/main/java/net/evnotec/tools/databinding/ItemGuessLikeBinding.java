/*
 * Binding whose root is a single AppCompatTextView, held in a public field that getRoot returns
 * and that starts null.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ItemGuessLikeBinding implements ViewBinding {
  @NonNull
  public AppCompatTextView rootView;

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

}
