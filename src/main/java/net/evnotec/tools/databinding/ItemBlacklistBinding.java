/*
 * Binds a blacklist row whose root is a ConstraintLayout, finding an icon, a check box and three
 * text views by ID under a root the caller has already inflated. Lookups run in field order and
 * stop at the first missing view. That view is reported by resource name in a
 * NullPointerException.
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

public final class ItemBlacklistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView action;

  public ItemBlacklistBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull CheckBox checkBox, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView action) {
    this.rootView = rootView;
    this.icon = icon;
    this.checkBox = checkBox;
    this.title = title;
    this.subtitle = subtitle;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlacklistBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the ID that was not found.
    missingId: {
      id = ResourceIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds.label_text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.blacklist_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds.blacklist_action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // The cast happens after every lookup succeeds, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than the missing-ID message.
      return new ItemBlacklistBinding((ConstraintLayout) rootView, icon, checkBox, title, subtitle,
          action);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
