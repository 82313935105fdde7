/*
 * Binds a topic header whose LinearLayout root must contain a title and a date text, with
 * author-row views looked up as optional extras. inflate expands the header layout and calls bind.
 * bind throws on a missing title or date but leaves any absent author view as null. Callers must
 * null-check username, tag, buttonFollow, avatar and userContainer before use.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ItemTopicHeaderBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleView;

  public final TextView dateView;

  // The topic header's author row: name, tag, follow button and avatar inside the user container.
  public TextView username;

  public TextView tag;

  public View buttonFollow;

  public ImageView avatar;

  public View userContainer;

  /**
   * The constructor takes only the required views; the optional fields stay null until bind
   * assigns them.
   */
  public ItemTopicHeaderBinding(LinearLayout rootView, TextView titleView,
      TextView dateView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.dateView = dateView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemTopicHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // As in the other inflate methods, parent only supplies layout params unless attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.item_topic_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTopicHeaderBinding bind(View rootView) {
    // id holds the first child that could not be found, for the error message.
    int id;
    missingId: {
      id = ResourceIds.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.detailText;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      // The optional fields are written after construction with findViewById. That call also
      // matches rootView itself and returns null instead of throwing when an id is absent.
      ItemTopicHeaderBinding binding = new ItemTopicHeaderBinding((LinearLayout) rootView, titleView, dateView);
      binding.username = rootView.findViewById(ResourceIds.username);
      binding.tag = rootView.findViewById(ResourceIds.tag);
      binding.buttonFollow = rootView.findViewById(ResourceIds.button_follow);
      binding.avatar = rootView.findViewById(ResourceIds.avatar);
      binding.userContainer = rootView.findViewById(ResourceIds.user_container);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
