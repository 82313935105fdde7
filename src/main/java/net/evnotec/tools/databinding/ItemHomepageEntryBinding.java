/*
 * Holds a FrameLayout homepage entry and its icon and label views. With no inflate method, callers
 * pass an existing view to bind. bind finds the icon and then the label by id, throws a
 * NullPointerException naming the first one missing, and otherwise builds the binding.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class ItemHomepageEntryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  public ItemHomepageEntryBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomepageEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // These are the same ids ItemHomepageEntryManageBinding looks up, so each of the two layouts
      // needs its icon and label under these ids for its binding to succeed.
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

      return new ItemHomepageEntryBinding((FrameLayout) rootView, icon, label);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
