/*
 * Exposes a TextView root through getRoot, returning the public rootView field, which stays null
 * until something assigns it.
 */
package net.evnotec.tools.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNoteTitleBinding implements ViewBinding {
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
