/*
 * Holds typed references to the six required views of the activity_calendar layout, with a
 * LinearLayout root. inflate creates the tree from that layout and passes its root to bind. bind
 * looks each view up by ID and returns a binding only when all six are found; otherwise it throws
 * a NullPointerException that names the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceLayouts;

public final class ActivityCalendarBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * bind fills this from the view with ID backIcon.
   */
  public final ImageView leftIcon;

  public final TextView monthText;

  public final RecyclerView dayList;

  /**
   * The layout must declare the app's AccessibilityTextButton class or a subclass under the
   * todayButton ID, or the typed assignment in bind fails with ClassCastException.
   */
  public final AccessibilityTextButton todayButton;

  public final ImageView topIcon;

  public final ImageView bottomIcon;

  public ActivityCalendarBinding(LinearLayout rootView, ImageView leftIcon,
      TextView monthText, RecyclerView dayList,
      AccessibilityTextButton todayButton, ImageView topIcon,
      ImageView bottomIcon) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.monthText = monthText;
    this.dayList = dayList;
    this.todayButton = todayButton;
    this.topIcon = topIcon;
    this.bottomIcon = bottomIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityCalendarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCalendarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the returned view equal to the layout root. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(ResourceLayouts.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCalendarBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A break reaches the throw with id still set. If dayList is absent, id equals
    // ResourceIds.dayList, and todayButton, topIcon and bottomIcon are never looked up.
    missingId: {
      id = ResourceIds.backIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.monthText;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = ResourceIds.dayList;
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = ResourceIds.todayButton;
      AccessibilityTextButton todayButton = ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      id = ResourceIds.topIcon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = ResourceIds.bottomIcon;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityCalendarBinding((LinearLayout) rootView, leftIcon, monthText, dayList,
          todayButton, topIcon, bottomIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
