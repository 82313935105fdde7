/*
 * Binds a ConstraintLayout entry that adds a CheckBox to an icon and a label. bind looks up the
 * check box, icon and label in that order and stops at the first absent one, throwing a
 * NullPointerException with its resource name. Otherwise it casts the root and constructs the
 * binding, and getRoot returns that root.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class ItemHomepageEntryManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  public ItemHomepageEntryManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomepageEntryManageBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = ResourceIds.entryCheckBoxId;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The icon and label share their ids with ItemHomepageEntryBinding; since the lookup
      // searches only the children of rootView, the same ids in the two layouts do not interfere.
      id = ResourceIds.entryIconId;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.entryLabelId;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with a ClassCastException if the root is of another
      // type.
      return new ItemHomepageEntryManageBinding((ConstraintLayout) rootView, checkBox, icon, label);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
