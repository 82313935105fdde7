/*
 * Wraps the tick_visualization layout, whose root is itself an ImageView. inflate creates that
 * view and passes it to bind. bind exposes the single view through both the rootView and
 * secondaryIcon fields.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import resources.ResourceIds2;

public final class TickVisualizationBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView secondaryIcon;

  public TickVisualizationBinding(@NonNull ImageView rootView,
      @NonNull ImageView secondaryIcon) {
    this.rootView = rootView;
    this.secondaryIcon = secondaryIcon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TickVisualizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds2.tick_visualization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickVisualizationBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException with the message rootView before any cast
    // is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // secondaryIcon is the root itself, not a child, so both fields point to the same ImageView; a
    // root that is not an ImageView throws ClassCastException here.
    ImageView secondaryIcon = (ImageView) rootView;

    return new TickVisualizationBinding((ImageView) rootView, secondaryIcon);
  }
}
