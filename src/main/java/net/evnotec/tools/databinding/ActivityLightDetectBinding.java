/*
 * Binds the light-detect layout to a LinearLayout root with two TextViews. inflate creates the
 * tree from the layout resource, adds it to a parent only on request, and calls bind. bind finds
 * light_first_text and then light_second_text by id and throws on the first one absent, so both
 * fields are always set on a returned binding.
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

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityLightDetectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Both children are TextViews, so only argument position tells them apart; bind passes firstText
   * and then secondText.
   */
  public ActivityLightDetectBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightDetectBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params because attachToRoot is false. The addView that follows
    // attaches the root on request and needs parent to be non-null.
    View root = inflater.inflate(ResourceIds2.activity_light_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightDetectBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      id = ResourceIds.light_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // Runs only after the first text view was found. If both are absent, only light_first_text
      // is reported.
      id = ResourceIds.light_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast to pass.
      return new ActivityLightDetectBinding((LinearLayout) rootView, firstText, secondText);
    }
    // The id left over from the failing lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
