/*
 * Binds a path-picker row: a LinearLayout root with an icon image and a path text view. inflate
 * builds the row, attaches it to the parent only when asked, and hands it to bind. bind finds the
 * icon and then the text, and either returns the binding or throws a NullPointerException naming
 * the missing child.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemPathPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView pathText;

  public ItemPathPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView pathText) {
    this.rootView = rootView;
    this.icon = icon;
    this.pathText = pathText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPathPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only influences layout parameters. Attaching is left to the
    // addView call, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.itemPathPicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPathPickerBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      // The icon is looked up first, so when both children are absent the message names the icon's
      // resource.
      id = ResourceIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.pathText;
      TextView pathText = ViewBindings.findChildViewById(rootView, id);
      if (pathText == null) {
        break missingId;
      }

      return new ItemPathPickerBinding((LinearLayout) rootView, icon, pathText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
