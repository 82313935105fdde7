/*
 * Binds the constellation screen's back button and list to typed fields. inflate builds
 * ResourceIds2.activityConstellate, and bind finds both under the root or throws
 * NullPointerException naming the first one absent.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * Every field is final and set once, by the constructor.
 */
public final class ActivityConstellateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RecyclerView constellationList;

  public ActivityConstellateBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
      @NonNull RecyclerView constellationList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.constellationList = constellationList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConstellateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConstellateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root for bind; attaching it with
    // addView needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activityConstellate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConstellateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still in "id".
    int id;
    missingId: {
      // backButton is a plain Button found under ResourceIds.constellateBackButton, not under an
      // id named after the field.
      id = ResourceIds.constellateBackButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.constellationList;
      RecyclerView constellationList = ViewBindings.findChildViewById(rootView, id);
      if (constellationList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; both children have been checked non-null before this
      // point.
      return new ActivityConstellateBinding((LinearLayout) rootView, backButton,
          constellationList);
    }
    // Runs only after a break, turning the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
