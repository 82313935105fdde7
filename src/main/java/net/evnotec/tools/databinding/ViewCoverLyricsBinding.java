/*
 * getRoot returns the public View field rootView, which is null until a caller sets it.
 */
package net.evnotec.tools.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCoverLyricsBinding implements ViewBinding {
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
