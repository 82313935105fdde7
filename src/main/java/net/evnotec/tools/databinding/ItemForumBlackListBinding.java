/*
 * getRoot returns the LinearLayout stored in the public rootView field; the field is null until
 * some caller sets it.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Black user item
 */
public final class ItemForumBlackListBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
