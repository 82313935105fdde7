/*
 * Gives typed access to a selection action bar with two text actions, a check box and an icon.
 * inflate builds LayoutIds.view_select_action_bar and hands the root to bind. bind finds the four
 * children by id, then returns a binding with the LinearLayout root or throws for the first id
 * that is absent.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.lib.theme.view.ThemeCheckBox;
import net.evnotec.tools.read.ui.widget.text.AccentStrokeTextView;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ViewSelectActionBarBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AccentStrokeTextView actionDelete;

  public final AccentStrokeTextView actionShare;

  public final ThemeCheckBox selectBox;

  public final AppCompatImageView selectBoxIcon;

  public ViewSelectActionBarBinding(LinearLayout rootView,
      AccentStrokeTextView actionDelete, AccentStrokeTextView actionShare,
      ThemeCheckBox selectBox, AppCompatImageView selectBoxIcon) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionShare = actionShare;
    this.selectBox = selectBox;
    this.selectBoxIcon = selectBoxIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A non-null parent only lends layout params during inflation. Adding to it waits for
   * attachToParent, which then needs a non-null parent.
   */
  public static ViewSelectActionBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.view_select_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSelectActionBarBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so with both action_share and select_box_icon missing, the
      // message names action_share, the earlier one.
      id = ResourceIds.action_delete;
      AccentStrokeTextView actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = ResourceIds.action_share;
      AccentStrokeTextView actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = ResourceIds.select_box;
      ThemeCheckBox selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      id = ResourceIds.select_box_icon;
      AppCompatImageView selectBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectBoxIcon == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a LinearLayout.
      return new ViewSelectActionBarBinding((LinearLayout) rootView, actionDelete, actionShare,
          selectBox, selectBoxIcon);
    }
    // id still holds the entry whose lookup failed; getResourceName makes it readable for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
