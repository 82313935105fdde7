/*
 * Binds the activity_medicine_book layout, whose root is a ConstraintLayout, to typed view
 * references. Either inflate overload expands ResourceIds2.activity_medicine_book and hands the
 * root to bind. bind looks up eight required views in order and throws a NullPointerException
 * naming the first id it cannot find. Only a fully found set reaches the constructor, and getRoot
 * returns the cast root.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * 电子药品手册
 */
public final class ActivityMedicineBookBinding implements ViewBinding {

  /**
   * 根布局
   */
  public final ConstraintLayout rootLayout;

  public final FrameLayout frameLayout;

  public final ImageView firstImageView;

  public final ImageView secondImageView;

  /**
   * Typed as plain View, so bind accepts whatever view carries ResourceIds.medicine_divider,
   * without needing a narrower type.
   */
  public final View divider;

  public final AppCompatEditText searchEditText;

  /**
   * Looked up by the shared ResourceIds.recycler_view id, which the main binding also uses.
   */
  public final RecyclerView recyclerView;

  public final AccessibilityTextButton addButton;

  public final ConstraintLayout constraintLayout;

  public ActivityMedicineBookBinding(ConstraintLayout rootLayout, FrameLayout frameLayout,
      ImageView firstImageView, ImageView secondImageView, View divider,
      AppCompatEditText searchEditText, RecyclerView recyclerView,
      AccessibilityTextButton addButton, ConstraintLayout constraintLayout) {
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.divider = divider;
    this.searchEditText = searchEditText;
    this.recyclerView = recyclerView;
    this.addButton = addButton;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attaching, so the root is left detached and gets no layout
   * params derived from a parent.
   */
  @NonNull
  public static ActivityMedicineBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedicineBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; a non-null parent only supplies layout params.
    // Attaching, if asked for, is done by addView below, which needs parent to be non-null.
    View root = inflater.inflate(ResourceIds2.activity_medicine_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedicineBookBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // For example, if medicine_search_edit_text is absent, the first four lookups succeed and the
    // fifth breaks out with id equal to that resource. The later recycler, button and layout
    // lookups never run, and the message names the missing resource.
    missingId: {
      id = ResourceIds.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.medicine_first_image;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = ResourceIds.medicine_second_image;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = ResourceIds.medicine_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.medicine_search_edit_text;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.medicine_add_button;
      AccessibilityTextButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = ResourceIds.medicine_constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root view is not a
      // ConstraintLayout.
      return new ActivityMedicineBookBinding((ConstraintLayout) rootView, frameLayout,
          firstImageView, secondImageView, divider, searchEditText, recyclerView, addButton,
          constraintLayout);
    }
    // Converts the failed id to its package:type/entry resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
