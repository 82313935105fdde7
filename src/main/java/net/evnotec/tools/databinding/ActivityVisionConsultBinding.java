/*
 * Binds the vision consult layout. inflate builds the tree from LayoutIds.activity_vision_consult
 * and passes it to bind, which looks up fifteen views under the ConstraintLayout root. Twelve of
 * them, with the root, go through the constructor into final fields. messages, input and send are
 * looked up last and written into plain public fields after construction. All fifteen are
 * required, so bind throws an exception naming the first absent id and never returns a binding
 * with the extra fields unset.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityVisionConsultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AccessibilityTextButton actionButton1;

  @NonNull
  public final AccessibilityTextButton actionButton2;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  // Views the screen's code looks up, found by bind after the views above.
  public RecyclerView messages;
  /**
   * input and send, like messages, are neither final nor constructor parameters. An instance made
   * directly through the constructor has them null until assigned, and any code may replace them
   * later.
   */
  public AppCompatEditText input;
  public Button send;

  /**
   * Parameters follow bind's lookup order, starting with titleText, not the field declaration
   * order.
   */
  public ActivityVisionConsultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull LinearLayout contentLayout,
      @NonNull AccessibilityTextButton actionButton1, @NonNull ImageView imageView1,
      @NonNull AppCompatEditText searchInput, @NonNull RecyclerView resultList,
      @NonNull AccessibilityTextButton actionButton2, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView subtitleText, @NonNull ImageView imageView4) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.resultList = resultList;
    this.searchInput = searchInput;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisionConsultBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree, and the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisionConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true it must be non-null, as
    // addView is called on it.
    View root = inflater.inflate(LayoutIds.activity_vision_consult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisionConsultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is assigned before each lookup, so a break leaves the first missing view's id. If
    // headerLayout is absent, visionSubtitle, imageView4, messages, input and send are never
    // searched and headerLayout is reported.
    missingId: {
      // Several fields are found under vision-prefixed ids, such as titleText under visionTitle
      // and searchInput under visionSearchInput, so field and id names differ.
      id = ResourceIds.visionTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.visionContentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.visionActionButton1;
      AccessibilityTextButton actionButton1 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton1 == null) {
        break missingId;
      }

      id = ResourceIds.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = ResourceIds.visionSearchInput;
      // A view under visionSearchInput that is not an AppCompatEditText throws ClassCastException
      // at this assignment instead of the missing-view error.
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.visionResultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.visionActionButton2;
      AccessibilityTextButton actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      id = ResourceIds.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ResourceIds.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = ResourceIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.visionSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

            // The last three lookups share the same missing-id block, so a layout lacking
            // messages, input or send fails exactly like one lacking an earlier view.
            id = ResourceIds.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }
      id = ResourceIds.input;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      id = ResourceIds.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }
      // A root other than a ConstraintLayout makes this cast throw ClassCastException.
      ActivityVisionConsultBinding binding = new ActivityVisionConsultBinding((ConstraintLayout) rootView, titleText,
          contentLayout, actionButton1, imageView1, searchInput, resultList, actionButton2,
          imageView2, imageView3, headerLayout, subtitleText, imageView4);
      // These writes happen only after all fifteen lookups succeeded, so the binding returned here
      // has every extra field non-null.
      binding.messages = messages;
      binding.input = input;
      binding.send = send;
      return binding;
    }
    // getResourceName expands the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
