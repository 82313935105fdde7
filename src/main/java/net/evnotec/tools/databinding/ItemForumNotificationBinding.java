/*
 * Holds a LinearLayout notification row together with an HtmlTextView for its content and a
 * TextView for its time. There is no inflate here, so the view must already exist. bind finds the
 * content first, then the time, and builds the binding, throwing a NullPointerException that names
 * the first child it cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.html.HtmlTextView;

import resources.ResourceIds;

public final class ItemForumNotificationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HtmlTextView content;

  @NonNull
  public final TextView time;

  public ItemForumNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull HtmlTextView content, @NonNull TextView time) {
    this.rootView = rootView;
    this.content = content;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForumNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = ResourceIds.contentId;
      // findChildViewById is generic, so its result takes the HtmlTextView type from this
      // assignment; a view with this id but of another type fails here with a ClassCastException.
      HtmlTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds.timeId;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemForumNotificationBinding((LinearLayout) rootView, content, time);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
