/*
 * Binds a selectable folder row: a LinearLayout root holding a CheckBox and a label. inflate
 * creates the row, optionally attaches it, and hands it to bind. bind resolves the check box and
 * then the label, and throws with the resource name of whichever is absent first.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemFolderSelectableBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView label;

  public ItemFolderSelectableBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds2.itemFolderSelectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderSelectableBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = ResourceIds.folderCheckBoxId;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds.folderSelectableLabelId;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the root to be a LinearLayout,
      // otherwise a ClassCastException is thrown instead of the missing-view error.
      return new ItemFolderSelectableBinding((LinearLayout) rootView, checkBox, label);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
