/*
 * getRoot returns the public EditText field rootView, which is null until some caller assigns it.
 */
package net.evnotec.tools.databinding;

import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewEditViewBinding implements ViewBinding {
  public EditText rootView;

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }
}
