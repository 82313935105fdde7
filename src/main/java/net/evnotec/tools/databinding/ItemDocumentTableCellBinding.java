/*
 * Exposes the TextView held in a public field as the root view of this binding.
 */
package net.evnotec.tools.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemDocumentTableCellBinding implements ViewBinding {
  public TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
