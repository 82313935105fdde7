/*
 * Binds the policy screen's layout to typed references for its LinearLayout root and five
 * TextViews. Both inflate methods inflate the layout and pass the root to bind. bind finds the
 * five TextViews by id, in the order title, content, agree, disagree and link. It returns a fully
 * filled binding, or throws a NullPointerException naming the first id it cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityPolicyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView agreeText;

  @NonNull
  public final TextView disagreeText;

  @NonNull
  public final TextView linkText;

  /**
   * Stores the views as given, with no checks. bind is the path that guarantees they are non-null.
   */
  public ActivityPolicyBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView contentText, @NonNull TextView agreeText, @NonNull TextView disagreeText,
      @NonNull TextView linkText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.agreeText = agreeText;
    this.disagreeText = disagreeText;
    this.linkText = linkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this point. When attachToParent is true, the root is added to
    // parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.activityPolicy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If ResourceIds.agreeText is missing, the title and content lookups succeed, id ends as
    // ResourceIds.agreeText, and the disagree and link lookups never run.
    missingId: {
      id = ResourceIds.policyTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.policyContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = ResourceIds.agreeText;
      TextView agreeText = ViewBindings.findChildViewById(rootView, id);
      if (agreeText == null) {
        break missingId;
      }

      id = ResourceIds.disagreeText;
      TextView disagreeText = ViewBindings.findChildViewById(rootView, id);
      if (disagreeText == null) {
        break missingId;
      }

      id = ResourceIds.linkText;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout, since the cast throws ClassCastException
      // otherwise.
      return new ActivityPolicyBinding((LinearLayout) rootView, titleText, contentText, agreeText,
          disagreeText, linkText);
    }
    // Reports the resource name, not the raw number, of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
