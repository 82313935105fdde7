/*
 * Holds typed references to the ten child views and the root of the course payment layout, so
 * callers can reach them without doing their own lookups. Either inflate overload builds the tree
 * from LayoutIds.activity_course_payment and hands the root to bind. bind looks up every child by
 * ID in a fixed order and builds the binding only when all of them are found. The first absent
 * view stops binding with a NullPointerException that names its ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Every field is final and is set once by the constructor, so a binding keeps pointing at the
 * views found at bind time even if the tree changes later.
 */
public final class ActivityCoursePaymentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView coursePrice;

  @NonNull
  public final TextView orderTitle;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView payTitle;

  @NonNull
  public final RadioButton primaryPayOption;

  @NonNull
  public final RadioGroup payOptions;

  @NonNull
  public final RadioButton secondaryPayOption;

  @NonNull
  public final TextView submitOrder;

  public ActivityCoursePaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView courseName,
      @NonNull TextView coursePrice, @NonNull TextView orderTitle,
      @NonNull RecyclerView orderList, @NonNull TextView totalPrice, @NonNull TextView payTitle,
      @NonNull RadioButton primaryPayOption, @NonNull RadioGroup payOptions,
      @NonNull RadioButton secondaryPayOption, @NonNull TextView submitOrder) {
    this.rootView = rootView;
    this.courseName = courseName;
    this.coursePrice = coursePrice;
    this.orderTitle = orderTitle;
    this.orderList = orderList;
    this.totalPrice = totalPrice;
    this.payTitle = payTitle;
    this.primaryPayOption = primaryPayOption;
    this.payOptions = payOptions;
    this.secondaryPayOption = secondaryPayOption;
    this.submitOrder = submitOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that bind cast to LinearLayout, which is the top of the inflated
    // tree.
    return rootView;
  }

  @NonNull
  public static ActivityCoursePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoursePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout parameters that suit that
    // parent while attaching nothing, so the value handed to bind is always the layout root rather
    // than the parent.
    View root = inflater.inflate(LayoutIds.activity_course_payment, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoursePaymentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for every failed lookup: a null result breaks out with
    // id still holding the ID just searched, and only a complete pass reaches the return inside.
    missingId: {
      id = ResourceIds.courseName;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // instead of throwing when no view has the ID.
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = ResourceIds.coursePrice;
      TextView coursePrice = ViewBindings.findChildViewById(rootView, id);
      if (coursePrice == null) {
        break missingId;
      }

      id = ResourceIds.orderTitle;
      TextView orderTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTitle == null) {
        break missingId;
      }

      id = ResourceIds.orderList;
      RecyclerView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = ResourceIds.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = ResourceIds.payTitle;
      TextView payTitle = ViewBindings.findChildViewById(rootView, id);
      if (payTitle == null) {
        break missingId;
      }

      id = ResourceIds.primaryPayOption;
      RadioButton primaryPayOption = ViewBindings.findChildViewById(rootView, id);
      if (primaryPayOption == null) {
        break missingId;
      }

      id = ResourceIds.payOptions;
      RadioGroup payOptions = ViewBindings.findChildViewById(rootView, id);
      if (payOptions == null) {
        break missingId;
      }

      id = ResourceIds.secondaryPayOption;
      RadioButton secondaryPayOption = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPayOption == null) {
        break missingId;
      }

      id = ResourceIds.submitOrder;
      TextView submitOrder = ViewBindings.findChildViewById(rootView, id);
      if (submitOrder == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new ActivityCoursePaymentBinding((LinearLayout) rootView, courseName, coursePrice,
          orderTitle, orderList, totalPrice, payTitle, primaryPayOption, payOptions,
          secondaryPayOption, submitOrder);
    }
    // Reached only through break. Because the lookups run in order, the message names the first
    // view that is missing: if courseName is found but coursePrice is not, id holds
    // ResourceIds.coursePrice and the text ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
