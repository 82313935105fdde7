/*
 * Binds the manage selection bar: a manage button, four header texts and a check box. inflate
 * builds LayoutIds.view_select_action_bar_manage and passes the root to bind. bind finds six
 * children in a fixed order and builds a binding with the LinearLayout root, or throws naming the
 * first id it could not find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.lib.theme.view.ThemeCheckBox;
import net.evnotec.tools.read.ui.widget.text.AccentStrokeTextView;
import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ViewSelectActionBarManageBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AccessibilityTextButton btnManage;

  public final AppCompatTextView headerCanSave;

  public final AppCompatTextView headerNeedSave;

  public final AccentStrokeTextView headerReadHistory;

  public final AppCompatTextView headerSavedBook;

  public final ThemeCheckBox selectBox;

  public ViewSelectActionBarManageBinding(LinearLayout rootView,
      AccessibilityTextButton btnManage, AppCompatTextView headerCanSave,
      AppCompatTextView headerNeedSave,
      AccentStrokeTextView headerReadHistory,
      AppCompatTextView headerSavedBook, ThemeCheckBox selectBox) {
    this.rootView = rootView;
    this.btnManage = btnManage;
    this.headerCanSave = headerCanSave;
    this.headerNeedSave = headerNeedSave;
    this.headerReadHistory = headerReadHistory;
    this.headerSavedBook = headerSavedBook;
    this.selectBox = selectBox;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The view is inflated unattached and added to parent only on request; a true attachToParent
   * with a null parent fails in addView.
   */
  public static ViewSelectActionBarManageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.view_select_action_bar_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSelectActionBarManageBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id first means the failure path reports exactly the lookup that returned null.
      id = ResourceIds.btn_manage;
      AccessibilityTextButton btnManage = ViewBindings.findChildViewById(rootView, id);
      if (btnManage == null) {
        break missingId;
      }

      id = ResourceIds.header_can_save;
      AppCompatTextView headerCanSave = ViewBindings.findChildViewById(rootView, id);
      if (headerCanSave == null) {
        break missingId;
      }

      id = ResourceIds.header_need_save;
      AppCompatTextView headerNeedSave = ViewBindings.findChildViewById(rootView, id);
      if (headerNeedSave == null) {
        break missingId;
      }

      // headerReadHistory is filled from the action_delete id and typed AccentStrokeTextView,
      // unlike the AppCompatTextView headers. A view of another type under that id raises a
      // ClassCastException at this assignment.
      id = ResourceIds.action_delete;
      AccentStrokeTextView headerReadHistory = ViewBindings.findChildViewById(rootView, id);
      if (headerReadHistory == null) {
        break missingId;
      }

      id = ResourceIds.header_saved_book;
      AppCompatTextView headerSavedBook = ViewBindings.findChildViewById(rootView, id);
      if (headerSavedBook == null) {
        break missingId;
      }

      id = ResourceIds.select_box;
      ThemeCheckBox selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a LinearLayout for the cast.
      return new ViewSelectActionBarManageBinding((LinearLayout) rootView, btnManage,
          headerCanSave, headerNeedSave, headerReadHistory, headerSavedBook, selectBox);
    }
    // If, say, header_saved_book is the first absent id, the four earlier views are dropped and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
