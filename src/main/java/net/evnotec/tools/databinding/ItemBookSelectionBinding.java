/*
 * Inflates and binds a book-selection row whose LinearLayout root holds a themed check box and a
 * title text view. bind finds each by ID and builds the binding. It stops at the first missing
 * view with a NullPointerException naming it.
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

import net.evnotec.tools.read.lib.theme.view.ThemeCheckBox;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemBookSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ThemeCheckBox checkBox;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView title;

  public ItemBookSelectionBinding(@NonNull LinearLayout rootView, @NonNull ThemeCheckBox checkBox,
      @NonNull LinearLayout content, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only; the root is added to it just when attachToParent is
    // true.
    View root = inflater.inflate(ResourceIds2.item_book_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.selection_check;
      ThemeCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // content is the root itself, not a child, so no lookup or null check is done and content
      // and rootView refer to the same LinearLayout. The cast throws ClassCastException if the
      // root is another type.
      LinearLayout content = (LinearLayout) rootView;

      // id is reset here so that a missing title, not the earlier check box, is named in the
      // message.
      id = ResourceIds.name_text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemBookSelectionBinding((LinearLayout) rootView, checkBox, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
