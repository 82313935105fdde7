/*
 * Binds the activity_metronome_new layout to typed references. Its ConstraintLayout tree mixes
 * Material text fields, sliders and buttons with AccessibilityTextButton views. inflate expands
 * ResourceIds2.activity_metronome_new and passes the root to bind, which looks up twenty-four
 * views in a fixed order and throws a NullPointerException naming the first id that is absent. Two
 * of those ids, metronome_button and metronome_last_button, are the same ones the older metronome
 * binding looks up. The frame uses the shared frame_layout id, and every other id carries a
 * metronome_new prefix.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * 节拍器新版
 */
public final class ActivityMetronomeNewBinding implements ViewBinding {

  /**
   * 根布局
   */
  public final ConstraintLayout rootLayout;

  public final FrameLayout frameLayout;

  /**
   * Looked up by metronome_new_first_edit_text. Its TextInputLayout is a separate field,
   * firstInputLayout, found by the next lookup in bind.
   */
  public final TextInputEditText firstEditText;

  public final TextInputLayout firstInputLayout;

  public final MaterialTextView firstTextView;

  public final ConstraintLayout firstConstraintLayout;

  public final Slider firstSlider;

  public final AccessibilityTextButton firstButton;

  public final MaterialButton firstMaterialButton;

  /**
   * Looked up by ResourceIds.metronome_button rather than a metronome_new id, so it shares its id
   * with thirdButton of the older metronome binding.
   */
  public final AccessibilityTextButton secondButton;

  public final MaterialButton secondMaterialButton;

  public final ConstraintLayout secondConstraintLayout;

  public final MaterialButton thirdMaterialButton;

  /**
   * Found just before secondInputLayout, the same edit-text-then-layout order bind uses for the
   * first and third pairs.
   */
  public final TextInputEditText secondEditText;

  public final TextInputLayout secondInputLayout;

  /**
   * A MaterialTextView found by metronome_new_second_text, right after the second input pair.
   */
  public final MaterialTextView secondTextView;

  public final ConstraintLayout thirdConstraintLayout;

  public final Slider secondSlider;

  public final MaterialButton fourthMaterialButton;

  public final ConstraintLayout fourthConstraintLayout;

  public final TextInputEditText thirdEditText;

  public final TextInputLayout thirdInputLayout;

  public final ConstraintLayout fifthConstraintLayout;

  public final LinearLayout linearLayout;

  /**
   * Looked up by ResourceIds.metronome_last_button, the id the older metronome binding uses for
   * fifthButton. It is the last lookup in bind.
   */
  public final AccessibilityTextButton thirdButton;

  /**
   * Stores references only, with no checks. The twenty-five positional parameters include six
   * ConstraintLayouts and four MaterialButtons, so they must stay in the order bind passes them,
   * or views end up in the wrong fields without a compile error.
   */
  public ActivityMetronomeNewBinding(ConstraintLayout rootLayout, FrameLayout frameLayout,
      TextInputEditText firstEditText, TextInputLayout firstInputLayout,
      MaterialTextView firstTextView, ConstraintLayout firstConstraintLayout, Slider firstSlider,
      AccessibilityTextButton firstButton, MaterialButton firstMaterialButton,
      AccessibilityTextButton secondButton, MaterialButton secondMaterialButton,
      ConstraintLayout secondConstraintLayout, MaterialButton thirdMaterialButton,
      TextInputEditText secondEditText, TextInputLayout secondInputLayout,
      MaterialTextView secondTextView, ConstraintLayout thirdConstraintLayout, Slider secondSlider,
      MaterialButton fourthMaterialButton, ConstraintLayout fourthConstraintLayout,
      TextInputEditText thirdEditText, TextInputLayout thirdInputLayout,
      ConstraintLayout fifthConstraintLayout, LinearLayout linearLayout,
      AccessibilityTextButton thirdButton) {
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.firstEditText = firstEditText;
    this.firstInputLayout = firstInputLayout;
    this.firstTextView = firstTextView;
    this.firstConstraintLayout = firstConstraintLayout;
    this.firstSlider = firstSlider;
    this.firstButton = firstButton;
    this.firstMaterialButton = firstMaterialButton;
    this.secondButton = secondButton;
    this.secondMaterialButton = secondMaterialButton;
    this.secondConstraintLayout = secondConstraintLayout;
    this.thirdMaterialButton = thirdMaterialButton;
    this.secondEditText = secondEditText;
    this.secondInputLayout = secondInputLayout;
    this.secondTextView = secondTextView;
    this.thirdConstraintLayout = thirdConstraintLayout;
    this.secondSlider = secondSlider;
    this.fourthMaterialButton = fourthMaterialButton;
    this.fourthConstraintLayout = fourthConstraintLayout;
    this.thirdEditText = thirdEditText;
    this.thirdInputLayout = thirdInputLayout;
    this.fifthConstraintLayout = fifthConstraintLayout;
    this.linearLayout = linearLayout;
    this.thirdButton = thirdButton;
  }

  /**
   * Returns the root as a ConstraintLayout because that is the cast bind applies to rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so the root is neither attached nor given parent-derived layout
   * params.
   */
  @NonNull
  public static ActivityMetronomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMetronomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; a non-null parent only supplies layout params here.
    View root = inflater.inflate(ResourceIds2.activity_metronome_new, parent, false);
    if (attachToParent) {
      // Runs before bind, so a missing id still leaves the root added to parent when bind throws.
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any tree whose root is a ConstraintLayout and that contains all twenty-four ids can be bound,
   * including one not produced by inflate.
   */
  @NonNull
  public static ActivityMetronomeNewBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Example: if metronome_new_first_slider is missing, the five lookups before it succeed. The
    // sixth breaks out with id holding metronome_new_first_slider, and the message names that
    // resource. Later lookups, such as the one for metronome_button, never run.
    missingId: {
      id = ResourceIds.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_first_edit_text;
      TextInputEditText firstEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_first_input_layout;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_first_text;
      MaterialTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_first_constraint_layout;
      ConstraintLayout firstConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstConstraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_first_slider;
      Slider firstSlider = ViewBindings.findChildViewById(rootView, id);
      if (firstSlider == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_first_button;
      AccessibilityTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_first_material_button;
      MaterialButton firstMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (firstMaterialButton == null) {
        break missingId;
      }

      // This step uses the unprefixed metronome_button id, so the layout must define that exact id
      // rather than a metronome_new variant.
      id = ResourceIds.metronome_button;
      AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_second_material_button;
      MaterialButton secondMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (secondMaterialButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_second_constraint_layout;
      ConstraintLayout secondConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondConstraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_third_material_button;
      MaterialButton thirdMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdMaterialButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_second_edit_text;
      TextInputEditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_second_input_layout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_second_text;
      MaterialTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_third_constraint_layout;
      ConstraintLayout thirdConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdConstraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_second_slider;
      Slider secondSlider = ViewBindings.findChildViewById(rootView, id);
      if (secondSlider == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_fourth_material_button;
      MaterialButton fourthMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthMaterialButton == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_fourth_constraint_layout;
      ConstraintLayout fourthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthConstraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_third_edit_text;
      TextInputEditText thirdEditText = ViewBindings.findChildViewById(rootView, id);
      if (thirdEditText == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_third_input_layout;
      TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_fifth_constraint_layout;
      ConstraintLayout fifthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthConstraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.metronome_new_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The unprefixed metronome_last_button id is checked last, so a layout missing only this id
      // fails after all twenty-three earlier lookups have succeeded.
      id = ResourceIds.metronome_last_button;
      AccessibilityTextButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // Reached only after every lookup found its view. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityMetronomeNewBinding((ConstraintLayout) rootView, frameLayout,
          firstEditText, firstInputLayout, firstTextView, firstConstraintLayout, firstSlider,
          firstButton, firstMaterialButton, secondButton, secondMaterialButton,
          secondConstraintLayout, thirdMaterialButton, secondEditText, secondInputLayout,
          secondTextView, thirdConstraintLayout, secondSlider, fourthMaterialButton,
          fourthConstraintLayout, thirdEditText, thirdInputLayout, fifthConstraintLayout,
          linearLayout, thirdButton);
    }
    // getResourceName maps the failed id to its package:type/entry name, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
