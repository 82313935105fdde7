/*
 * Maps a topic card into thirteen typed view references under a FrameLayout root. inflate expands
 * the layout resource, optionally adds it to parent, and passes the root to bind. bind resolves
 * twelve children by id in a fixed order and fails fast on the first one absent. The fields are
 * final, so a binding keeps exactly the views found at bind time.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ItemTopicBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout container;

  public final ImageView image;

  public final TextView label;

  public final ConstraintLayout contentLayout;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView headerTitle;

  public final TextView headerSubtitle;

  public final TextView timeText;

  public final TextView statusText;

  public final TextView countText;

  public final TextView actionText;

  public ItemTopicBinding(FrameLayout rootView, FrameLayout container,
      ImageView image, TextView label, ConstraintLayout contentLayout,
      TextView textOne, TextView textTwo, TextView headerTitle,
      TextView headerSubtitle, TextView timeText, TextView statusText,
      TextView countText, TextView actionText) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.label = label;
    this.contentLayout = contentLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.timeText = timeText;
    this.statusText = statusText;
    this.countText = countText;
    this.actionText = actionText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemTopicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and the false flag keeps the inflater from attaching.
    // addView attaches only on request, so attachToParent true with a null parent throws.
    View root = inflater.inflate(ResourceIds2.itemTopic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTopicBinding bind(View rootView) {
    // id holds the first child that could not be found, for the error message.
    int id;
    // Order matters for the error message: if both topicLabel and time are missing, the exception
    // names topicLabel because it is checked first. Every lookup searches below rootView, not
    // rootView itself.
    missingId: {
      id = ResourceIds.topicContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.topicImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.topicLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.topicContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.topicTextOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ResourceIds.topicTextTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The title, subtitle, time and status ids back the header fields; title is also read by
      // ItemTopicHeaderBinding.
      id = ResourceIds.title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = ResourceIds.time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIds.status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // detailText fills countText here, while ItemTopicHeaderBinding binds the same id to
      // dateView.
      id = ResourceIds.detailText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.topicAction;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a FrameLayout, even though all
      // children were found.
      return new ItemTopicBinding((FrameLayout) rootView, container, image, label, contentLayout,
          textOne, textTwo, headerTitle, headerSubtitle, timeText, statusText, countText,
          actionText);
    }
    // getResourceName turns the stored int into the id's resource name, so the message names the
    // id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
