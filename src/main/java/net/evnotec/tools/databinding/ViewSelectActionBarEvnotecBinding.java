/*
 * Binds a selection action bar variant with two text views and a check box. bind finds them by id
 * under the inflated root and returns them with the LinearLayout root, or throws for the first
 * missing id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.lib.theme.view.ThemeCheckBox;
import net.evnotec.tools.read.ui.widget.text.AccentStrokeTextView;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ViewSelectActionBarEvnotecBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AccentStrokeTextView actionDelete;

  public final AccentStrokeTextView actionNext;

  public final ThemeCheckBox selectBox;

  public ViewSelectActionBarEvnotecBinding(LinearLayout rootView,
      AccentStrokeTextView actionDelete, AccentStrokeTextView actionNext,
      ThemeCheckBox selectBox) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionNext = actionNext;
    this.selectBox = selectBox;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates LayoutIds.view_select_action_bar_evnotec detached, adds it to parent only when
   * attachToParent is true, then binds it.
   */
  public static ViewSelectActionBarEvnotecBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.view_select_action_bar_evnotec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSelectActionBarEvnotecBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // actionDelete is filled from the btn_manage id, and further down actionNext from
      // header_need_save. A view of a type other than AccentStrokeTextView under either id causes
      // a ClassCastException at its assignment.
      id = ResourceIds.btn_manage;
      AccentStrokeTextView actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = ResourceIds.header_need_save;
      AccentStrokeTextView actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = ResourceIds.select_box;
      ThemeCheckBox selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      return new ViewSelectActionBarEvnotecBinding((LinearLayout) rootView, actionDelete,
          actionNext, selectBox);
    }
    // Only reached after a break, with id naming the failed lookup. For example, it holds
    // ResourceIds.select_box when the two text views were found but the check box was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
