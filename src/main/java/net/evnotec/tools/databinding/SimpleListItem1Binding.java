/*
 * getRoot hands back the public TextView field rootView, which is null until a caller sets it.
 */
package net.evnotec.tools.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SimpleListItem1Binding implements ViewBinding {
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
