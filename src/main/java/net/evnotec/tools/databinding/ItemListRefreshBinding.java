/*
 * Holds a LinearLayout list footer with a ConstraintLayout, title and subtitle texts and a
 * DotPollingView. bind finds those four children in order and passes them to the constructor,
 * which stores them under field names that differ from its parameter names. A missing child makes
 * bind throw a NullPointerException naming it.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.DotPollingView;

import resources.ResourceIds;

public final class ItemListRefreshBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout loadingFailed;

  @NonNull
  public final DotPollingView loadingContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The container parameter is stored in loadingFailed and loadingView in loadingContainer, so the
   * view found under containerId is read through loadingFailed and the one under loadingViewId
   * through loadingContainer.
   */
  public ItemListRefreshBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull DotPollingView loadingView) {
    this.rootView = rootView;
    this.loadingFailed = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.loadingContainer = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListRefreshBinding bind(@NonNull View rootView) {
    // id holds the most recently attempted lookup; after a break it names the first child that was
    // not found.
    int id;
    missingId:
    {
      id = ResourceIds.containerId;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.titleTextId;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleTextId;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.loadingViewId;
      DotPollingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Arguments are passed in constructor parameter order, and the cast requires a LinearLayout
      // root or fails with a ClassCastException.
      return new ItemListRefreshBinding((LinearLayout) rootView, container, titleText, subtitleText, loadingView);
    }

    // Reached when a required child view is missing.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
