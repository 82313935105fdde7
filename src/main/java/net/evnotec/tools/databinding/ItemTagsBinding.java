/*
 * Binds a tag row whose LinearLayout root holds an icon and two text views. bind only wraps an
 * already inflated view. It finds the three children in order and throws with the resource name of
 * the first missing id. It fails on the LinearLayout cast instead if the root has another type.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class ItemTagsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView icon;

  public final TextView labelText;

  public final TextView extraText;

  public ItemTagsBinding(LinearLayout rootView, ImageView icon,
      TextView labelText, TextView extraText) {
    this.rootView = rootView;
    this.icon = icon;
    this.labelText = labelText;
    this.extraText = extraText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemTagsBinding bind(View rootView) {
    // id holds the first child that could not be found, for the error message.
    int id;
    missingId: {
      // A lookup returns null when rootView is not a ViewGroup, so a plain View root is reported
      // as missing tagIcon.
      id = ResourceIds.tagIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.tagLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.tagExtra;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      return new ItemTagsBinding((LinearLayout) rootView, icon, labelText, extraText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
