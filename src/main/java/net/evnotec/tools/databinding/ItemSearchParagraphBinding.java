/*
 * Exposes a TextView root through getRoot, returning the public rootView field, which is null
 * until assigned.
 */
package net.evnotec.tools.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSearchParagraphBinding implements ViewBinding {
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
