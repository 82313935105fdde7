/*
 * Holds typed references to the nine views of the speed selection layout: a ConstraintLayout root
 * plus a button, divider, title, slider, switch, value text, container and description. inflate
 * builds the tree from ResourceIds2.viewTtsSpeedSelect and passes it to bind. bind looks up each
 * child by id and either returns a filled binding or throws, naming the first id it could not
 * find. Callers use getRoot to place the tree and the public fields to reach its children.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ViewTtsSpeedSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AccessibilityTextButton button;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Slider speedSlider;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView descriptionText;

  /**
   * Only stores the views it is given and does no lookup, so bind is the way to get a binding
   * whose fields match an inflated tree.
   */
  public ViewTtsSpeedSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccessibilityTextButton button, @NonNull View divider, @NonNull TextView titleText,
      @NonNull Slider speedSlider, @NonNull SwitchCompat toggleSwitch,
      @NonNull TextView valueText, @NonNull LinearLayout container,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.button = button;
    this.divider = divider;
    this.titleText = titleText;
    this.speedSlider = speedSlider;
    this.toggleSwitch = toggleSwitch;
    this.valueText = valueText;
    this.container = container;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTtsSpeedSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTtsSpeedSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here: the parent only supplies layout params, and addView below does
    // the attaching, so root stays the inflated layout itself, which is what bind casts.
    View root = inflater.inflate(ResourceIds2.viewTtsSpeedSelect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTtsSpeedSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so when a break leaves this block, id still holds the lookup
    // that failed. For example, with the divider absent, the message names ttsSpeedDivider and the
    // later views are never searched.
    missingId: {
      id = ResourceIds.ttsSpeedButton;
      AccessibilityTextButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.ttsSpeedDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.ttsSpeedTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.ttsSpeedSlider;
      Slider speedSlider = ViewBindings.findChildViewById(rootView, id);
      if (speedSlider == null) {
        break missingId;
      }

      id = ResourceIds.ttsSpeedSwitch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = ResourceIds.ttsSpeedValue;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.ttsSpeedContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.ttsSpeedDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; rootView must itself be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new ViewTtsSpeedSelectBinding((ConstraintLayout) rootView, button, divider, titleText,
          speedSlider, toggleSwitch, valueText, container, descriptionText);
    }
    // getResourceName gives the package:type/entry form of the failing id, so the exception text
    // points at the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
