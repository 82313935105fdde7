/*
 * Wraps the custom post suffix screen: a ScrollView root and nine child views, including the radio
 * buttons, the RadioGroup, the edit field, the preview text and a save control. Inflating goes
 * through bind, which fetches each child by resource ID in declaration order. Only a tree that
 * contains all nine produces a binding. Otherwise the name of the first missing ID is reported in
 * a NullPointerException.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Holds final references only; lookup work happens once in bind, and later access is a plain field
 * read.
 */
public final class ActivityCustomPostSuffixBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final RadioButton defaultSuffix;

  @NonNull
  public final LinearLayout customSuffixLayout;

  @NonNull
  public final RadioButton deviceSuffix;

  @NonNull
  public final AppCompatEditText editSuffix;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final RadioButton noSuffix;

  @NonNull
  public final AccessibilityTextButton save;

  @NonNull
  public final RadioGroup suffixGroup;

  @NonNull
  public final RadioButton customSuffix;

  /**
   * Parameter order is positional, and five parameters are RadioButton or TextView, so swapping
   * two of the same type compiles without any warning.
   */
  public ActivityCustomPostSuffixBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton defaultSuffix, @NonNull LinearLayout customSuffixLayout,
      @NonNull RadioButton deviceSuffix, @NonNull AppCompatEditText editSuffix,
      @NonNull TextView previewText, @NonNull RadioButton noSuffix,
      @NonNull AccessibilityTextButton save, @NonNull RadioGroup suffixGroup,
      @NonNull RadioButton customSuffix) {
    this.rootView = rootView;
    this.defaultSuffix = defaultSuffix;
    this.customSuffixLayout = customSuffixLayout;
    this.deviceSuffix = deviceSuffix;
    this.editSuffix = editSuffix;
    this.previewText = previewText;
    this.noSuffix = noSuffix;
    this.save = save;
    this.suffixGroup = suffixGroup;
    this.customSuffix = customSuffix;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Exposes the ScrollView root; bind guarantees it through the cast at construction.
    return rootView;
  }

  @NonNull
  public static ActivityCustomPostSuffixBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomPostSuffixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to build layout parameters; false keeps it from
    // attaching, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(LayoutIds.activity_custom_post_suffix, parent, false);
    // Attachment is done by hand, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomPostSuffixBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the error path below, carrying the failing ID in
    // id.
    missingId: {
      id = ResourceIds.defaultSuffix;
      // The lookup scans below rootView only, so a root that itself carried this ID would not
      // match.
      RadioButton defaultSuffix = ViewBindings.findChildViewById(rootView, id);
      if (defaultSuffix == null) {
        break missingId;
      }

      id = ResourceIds.customSuffixLayout;
      LinearLayout customSuffixLayout = ViewBindings.findChildViewById(rootView, id);
      if (customSuffixLayout == null) {
        break missingId;
      }

      id = ResourceIds.deviceSuffix;
      RadioButton deviceSuffix = ViewBindings.findChildViewById(rootView, id);
      if (deviceSuffix == null) {
        break missingId;
      }

      id = ResourceIds.editSuffix;
      AppCompatEditText editSuffix = ViewBindings.findChildViewById(rootView, id);
      if (editSuffix == null) {
        break missingId;
      }

      id = ResourceIds.previewText;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = ResourceIds.noSuffix;
      RadioButton noSuffix = ViewBindings.findChildViewById(rootView, id);
      if (noSuffix == null) {
        break missingId;
      }

      id = ResourceIds.save;
      // findChildViewById is generic and its result is cast on assignment, so a view under
      // ResourceIds.save that is not an AccessibilityTextButton throws ClassCastException here
      // rather than yielding null.
      AccessibilityTextButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = ResourceIds.suffixGroup;
      RadioGroup suffixGroup = ViewBindings.findChildViewById(rootView, id);
      if (suffixGroup == null) {
        break missingId;
      }

      id = ResourceIds.customSuffix;
      RadioButton customSuffix = ViewBindings.findChildViewById(rootView, id);
      if (customSuffix == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; a root that is not a ScrollView fails this cast.
      return new ActivityCustomPostSuffixBinding((ScrollView) rootView, defaultSuffix,
          customSuffixLayout, deviceSuffix, editSuffix, previewText, noSuffix, save, suffixGroup,
          customSuffix);
    }
    // Turns the numeric ID left from the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
