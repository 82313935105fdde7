/*
 * Binds activity_log_center, a LinearLayout root with two text views, a progress bar and a switch,
 * to typed fields. inflate builds the tree and passes it to bind. bind looks up status_view,
 * log_view, progress_bar and enable_switch in that order, stops at the first one missing and
 * throws with its resource name. Otherwise it calls the constructor with the views in that same
 * order.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;
import resources.LayoutIds;

public final class ActivityLogCenterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView logView;

  /**
   * Must be an android.widget.Switch or a subclass in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Switch enableSwitch;

  /**
   * Arguments are positional; statusView and logView are both TextView, so swapping them would
   * compile but cross the fields.
   */
  public ActivityLogCenterBinding(@NonNull LinearLayout rootLayout, @NonNull TextView statusView,
      @NonNull TextView logView, @NonNull ProgressBar progressBar,
      @NonNull Switch enableSwitch) {
    this.rootLayout = rootLayout;
    this.statusView = statusView;
    this.logView = logView;
    this.progressBar = progressBar;
    this.enableSwitch = enableSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLogCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; attaching is done below, and needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.activity_log_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogCenterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break skips the return and reaches the throw with id set to the missing view.
    missingId: {
      id = ViewIds.status_view;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = ViewIds.log_view;
      TextView logView = ViewBindings.findChildViewById(rootView, id);
      if (logView == null) {
        break missingId;
      }

      id = ViewIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.enable_switch;
      Switch enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityLogCenterBinding((LinearLayout) rootView, statusView, logView, progressBar,
          enableSwitch);
    }
    // For a missing progress bar, for example, the message ends in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
