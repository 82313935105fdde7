/*
 * Binds a LinearLayout list row made of a divider view and a text label. inflate creates the row
 * from its layout resource without attaching it, adds it to the parent when asked, and then calls
 * bind. bind looks up the divider and the label and builds the binding, or throws naming the first
 * one missing.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemListTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  public ItemListTextBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds2.itemListText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTextBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = ResourceIds.dividerId;
      // The divider is typed as plain View, so any view carrying this id satisfies the lookup;
      // only its absence can fail.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.labelId;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ItemListTextBinding((LinearLayout) rootView, divider, label);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    // With the divider present but the label absent, id still holds the label's id here, so the
    // message names the label.
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
