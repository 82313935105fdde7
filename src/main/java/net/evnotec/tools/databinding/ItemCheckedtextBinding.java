/*
 * Exposes a CheckedTextView root via getRoot from a public field, null until set.
 */
package net.evnotec.tools.databinding;

import android.widget.CheckedTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemCheckedtextBinding implements ViewBinding {
  public CheckedTextView rootView;

  @Override
  public CheckedTextView getRoot() {
    return rootView;
  }
}
