/*
 * getRoot hands back the public ImageButton field rootView, which is null until a caller assigns
 * it.
 */
package net.evnotec.tools.databinding;

import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewActionButtonBinding implements ViewBinding {
  public ImageButton rootView;

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }
}
