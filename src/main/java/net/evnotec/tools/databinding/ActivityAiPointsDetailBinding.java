/*
 * Binds the AI points detail layout: title, content area, detail text, points list, progress bar
 * and action button under a LinearLayout root. Those six views go into final fields through the
 * constructor. `bind` then looks up an error-state layout and an empty-text view and assigns them
 * to mutable fields after construction. `inflate` feeds the freshly inflated root into `bind`. Any
 * of the eight views missing makes `bind` throw a NullPointerException naming the first absent ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityAiPointsDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RecyclerView pointsList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  // Views the screen's code looks up, found by bind after the views above.
  public LinearLayout errorState;
  public TextView emptyText;

  /**
   * Parameters follow lookup order (title first), not field order. errorState and emptyText are
   * not parameters, so a binding built directly with this constructor has them null.
   */
  public ActivityAiPointsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull LinearLayout contentLayout,
      @NonNull TextView detailText, @NonNull RecyclerView pointsList,
      @NonNull ProgressBar progressBar, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.detailText = detailText;
    this.actionButton = actionButton;
    this.pointsList = pointsList;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPointsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPointsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes `inflate` return the layout's own root for `bind`; attaching is
    // done by addView and needs a non-null parent when the flag is true.
    View root = inflater.inflate(ResourceIds2.activity_ai_points_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPointsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID the exception reports when several views are absent: title,
      // content, detail, list, progress bar, action button, then the two extra views.
      id = ResourceIds.points_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.points_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.points_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.points_list;
      RecyclerView pointsList = ViewBindings.findChildViewById(rootView, id);
      if (pointsList == null) {
        break missingId;
      }

      id = ResourceIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.points_action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

            // The two extra views are required just like the first six: a null result breaks out
            // and throws before any binding exists.
            id = ResourceIds.errorState;
      LinearLayout errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      id = ResourceIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }
      // The object is built from the six constructor views first, and the two extra fields are set
      // on it afterwards, so they are filled only on this path.
      ActivityAiPointsDetailBinding binding = new ActivityAiPointsDetailBinding((LinearLayout) rootView, titleText, contentLayout,
          detailText, pointsList, progressBar, actionButton);
      binding.errorState = errorState;
      binding.emptyText = emptyText;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
