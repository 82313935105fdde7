/*
 * Builds a holder for the layout referenced as activity_tally, exposing its LinearLayout root and
 * seventeen required children, among them a RecyclerView and a custom AccessibilityTextButton.
 * Both inflate overloads go through bind. bind resolves each child by ID one after another, stops
 * at the first that cannot be found, and reports that ID by its resource name in a
 * NullPointerException. A binding therefore exists only when every field holds a view, and none of
 * the fields change after construction.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTallyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView expenseText;

  @NonNull
  public final TextView incomeText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView chartIcon;

  @NonNull
  public final TextView monthText;

  /**
   * Required, so bind fails if the layout lacks a record_list child, and code using this field
   * never gets a null.
   */
  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final AccessibilityTextButton addButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView budgetText;

  @NonNull
  public final TextView budgetUsedText;

  @NonNull
  public final TextView budgetLeftText;

  @NonNull
  public final ImageView settingIcon;

  /**
   * The parameter order must match the call at the end of bind. Many neighbouring parameters share
   * a type (TextView, ImageView), so swapped arguments would still compile and would bind the
   * wrong widgets.
   */
  public ActivityTallyBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceText,
      @NonNull TextView expenseText, @NonNull TextView incomeText, @NonNull ImageView backIcon,
      @NonNull ImageView calendarIcon, @NonNull ImageView helpIcon, @NonNull ImageView chartIcon,
      @NonNull TextView monthText, @NonNull RecyclerView recordList,
      @NonNull ImageView searchIcon, @NonNull TextView emptyText,
      @NonNull AccessibilityTextButton addButton, @NonNull TextView titleText,
      @NonNull TextView budgetText, @NonNull TextView budgetUsedText,
      @NonNull TextView budgetLeftText, @NonNull ImageView settingIcon) {
    this.rootView = rootView;
    this.balanceText = balanceText;
    this.expenseText = expenseText;
    this.incomeText = incomeText;
    this.backIcon = backIcon;
    this.calendarIcon = calendarIcon;
    this.helpIcon = helpIcon;
    this.chartIcon = chartIcon;
    this.monthText = monthText;
    this.recordList = recordList;
    this.searchIcon = searchIcon;
    this.emptyText = emptyText;
    this.addButton = addButton;
    this.titleText = titleText;
    this.budgetText = budgetText;
    this.budgetUsedText = budgetUsedText;
    this.budgetLeftText = budgetLeftText;
    this.settingIcon = settingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTallyBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, which leaves the caller to add getRoot to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, because inflating with true would
    // return the parent instead of the layout's root and break the cast in bind.
    View root = inflater.inflate(LayoutIds.activity_tally, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTallyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is updated before every lookup, so whichever check fails, it still names the view that
      // was not found when control leaves the labelled block.
      id = ResourceIds.balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = ResourceIds.expense_text;
      TextView expenseText = ViewBindings.findChildViewById(rootView, id);
      if (expenseText == null) {
        break missingId;
      }

      id = ResourceIds.income_text;
      TextView incomeText = ViewBindings.findChildViewById(rootView, id);
      if (incomeText == null) {
        break missingId;
      }

      id = ResourceIds.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ResourceIds.calendar_icon;
      ImageView calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = ResourceIds.help_icon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = ResourceIds.chart_icon;
      ImageView chartIcon = ViewBindings.findChildViewById(rootView, id);
      if (chartIcon == null) {
        break missingId;
      }

      id = ResourceIds.month_text;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below the root only, so the root itself is never
      // matched even if it carried this ID.
      id = ResourceIds.record_list;
      RecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = ResourceIds.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ResourceIds.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // A view of another class under add_button is not reported as missing; the generic result is
      // cast to AccessibilityTextButton on this assignment and throws ClassCastException.
      id = ResourceIds.add_button;
      AccessibilityTextButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.budget_text;
      TextView budgetText = ViewBindings.findChildViewById(rootView, id);
      if (budgetText == null) {
        break missingId;
      }

      id = ResourceIds.budget_used_text;
      TextView budgetUsedText = ViewBindings.findChildViewById(rootView, id);
      if (budgetUsedText == null) {
        break missingId;
      }

      id = ResourceIds.budget_left_text;
      TextView budgetLeftText = ViewBindings.findChildViewById(rootView, id);
      if (budgetLeftText == null) {
        break missingId;
      }

      id = ResourceIds.setting_icon;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      // Reachable only once all seventeen children were found, and the arguments follow the
      // constructor's parameter order exactly.
      return new ActivityTallyBinding((LinearLayout) rootView, balanceText, expenseText,
          incomeText, backIcon, calendarIcon, helpIcon, chartIcon, monthText, recordList,
          searchIcon, emptyText, addButton, titleText, budgetText, budgetUsedText, budgetLeftText,
          settingIcon);
    }
    // Reached only by a break, with id holding the ID of the missing child; getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
