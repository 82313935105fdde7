/*
 * Binds a header item whose root view is itself the header TextView, so no child lookup is done.
 * inflate builds the view and calls bind. bind casts the root and stores it as both rootView and
 * headerText.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import resources.ResourceIds2;

public final class ItemReplaceRuleHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView headerText;

  public ItemReplaceRuleHeaderBinding(@NonNull TextView rootView, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplaceRuleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds2.itemReplaceRuleHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplaceRuleHeaderBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a message naming the parameter, because there is no child
    // id to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails this cast with ClassCastException.
    TextView headerText = (TextView) rootView;

    return new ItemReplaceRuleHeaderBinding(headerText, headerText);
  }
}
