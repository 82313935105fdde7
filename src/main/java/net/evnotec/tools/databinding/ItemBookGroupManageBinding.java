/*
 * Inflates and binds a group-management row whose root is a LinearLayout with title and count text
 * views. bind looks them up by ID in that order. It throws a NullPointerException carrying the
 * resource name of the first one missing.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemBookGroupManageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView count;

  public ItemBookGroupManageBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView count) {
    this.rootView = rootView;
    this.title = title;
    this.count = count;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookGroupManageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching resolves the root's layout params; addView below
    // attaches it only when asked.
    View root = inflater.inflate(ResourceIds2.item_book_group_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookGroupManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.manage_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The count view is looked up under the group_text ID, the same ID ItemBookGroupBinding uses
      // for its title.
      id = ResourceIds.group_text;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      return new ItemBookGroupManageBinding((LinearLayout) rootView, title, count);
    }
    // Runs only after a break, when id holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
