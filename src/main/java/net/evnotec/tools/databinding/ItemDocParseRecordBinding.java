/*
 * Wraps a ConstraintLayout row and four of its child views so callers get typed references without
 * repeated lookups. The static bind finds each child by id in a fixed order and passes them to the
 * constructor, and getRoot returns the layout itself. A missing child stops binding and raises an
 * exception naming that child's resource.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class ItemDocParseRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  public ItemDocParseRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull ImageView icon, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.icon = icon;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocParseRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Because id
    // is reassigned before each lookup, after a break it holds the id of the first child not
    // found. For example, if the icon is absent, the message names the icon's resource, not the
    // later text views.
    missingId:
    {
      id = ResourceIds.firstTextId;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.recordIconId;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.secondTextId;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.thirdTextId;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a ConstraintLayout; any other view type fails here
      // with a ClassCastException even when all four children were found.
      return new ItemDocParseRecordBinding((ConstraintLayout) rootView, firstText, icon, secondText,
          thirdText);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
