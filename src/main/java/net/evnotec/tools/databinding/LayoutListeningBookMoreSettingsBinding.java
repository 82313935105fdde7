/*
 * Binds the layout_listening_book_more_settings layout: a LinearLayout root holding three
 * ConstraintLayouts, four TextViews and two SwitchCompats, each stored in a final field. Callers
 * either call inflate, which builds the root from the layout resource and passes it to bind, or
 * call bind directly on a root they inflated themselves. bind looks up the nine children by id in
 * a fixed order. It creates the binding only when every child is found, and otherwise throws a
 * NullPointerException naming the first id that is absent.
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

import resources.ResourceIds;
import resources.ResourceIds2;

public final class LayoutListeningBookMoreSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout secondContainer;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final SwitchCompat secondSwitch;

  @NonNull
  public final ConstraintLayout thirdContainer;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final SwitchCompat firstSwitch;

  @NonNull
  public final ConstraintLayout topControl;

  @NonNull
  public final TextView fourthLabel;

  /**
   * Parameter names and field names do not match: container goes to secondContainer, thirdControl
   * to thirdContainer, thirdSwitch to firstSwitch and topLabel to fourthLabel. A caller passing
   * views by position must follow this parameter order, not the order the fields are declared in.
   */
  public LayoutListeningBookMoreSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull SwitchCompat secondSwitch,
      @NonNull ConstraintLayout thirdControl, @NonNull TextView thirdLabel,
      @NonNull SwitchCompat thirdSwitch, @NonNull ConstraintLayout topControl,
      @NonNull TextView topLabel) {
    this.rootView = rootView;
    this.secondContainer = container;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.secondSwitch = secondSwitch;
    this.thirdContainer = thirdControl;
    this.thirdLabel = thirdLabel;
    this.firstSwitch = thirdSwitch;
    this.topControl = topControl;
    this.fourthLabel = topLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListeningBookMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached anywhere and receives no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListeningBookMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself rather than the
    // parent, and that root is what bind receives; a non-null parent only supplies layout params
    // for it.
    View root = inflater.inflate(ResourceIds2.layout_listening_book_more_settings, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListeningBookMoreSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the lookup, so a break out of this labeled block leaves id on
    // the view that was not found. For example, if third_label is absent, the first six lookups
    // succeed and the seventh breaks with id equal to ResourceIds.third_label.
    missingId: {
      id = ResourceIds.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ResourceIds.second_switch;
      SwitchCompat secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = ResourceIds.third_control;
      ConstraintLayout thirdControl = ViewBindings.findChildViewById(rootView, id);
      if (thirdControl == null) {
        break missingId;
      }

      id = ResourceIds.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // The view found under third_switch ends up in the firstSwitch field, through the
      // constructor's thirdSwitch parameter.
      id = ResourceIds.third_switch;
      SwitchCompat thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = ResourceIds.top_control;
      ConstraintLayout topControl = ViewBindings.findChildViewById(rootView, id);
      if (topControl == null) {
        break missingId;
      }

      id = ResourceIds.top_label;
      TextView topLabel = ViewBindings.findChildViewById(rootView, id);
      if (topLabel == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new LayoutListeningBookMoreSettingsBinding((LinearLayout) rootView, container,
          firstLabel, secondLabel, secondSwitch, thirdControl, thirdLabel, thirdSwitch, topControl,
          topLabel);
    }
    // This line is reached only through a break; getResourceName turns the stored id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
