/*
 * Binds the rule-editing form's layout to typed view references. The form has an enable checkbox,
 * four text inputs for name, group, pattern and replacement, an options layout, and save and
 * cancel texts. The inflate methods inflate the layout and delegate to bind. bind resolves the
 * eight child views in declaration order. It throws a NullPointerException naming the first absent
 * id and does not look up the rest.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityReplaceRuleEditBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Holds the CheckBox found under ResourceIds.enableCheckBox.
   */
  @NonNull
  public final CheckBox enableCheckBox;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText groupInput;

  /**
   * Holds the input found under ResourceIds.patternInput.
   */
  @NonNull
  public final TextInputEditText patternInput;

  /**
   * Holds the input found under ResourceIds.replacementInput.
   */
  @NonNull
  public final TextInputEditText replacementInput;

  /**
   * Holds the LinearLayout found under ResourceIds.optionsLayout.
   */
  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * Holds the TextView found under ResourceIds.saveText.
   */
  @NonNull
  public final TextView saveText;

  /**
   * Holds the TextView found under ResourceIds.cancelText.
   */
  @NonNull
  public final TextView cancelText;

  /**
   * Stores the given views without null checks. Only bind ensures that each one was found under
   * its expected id.
   */
  public ActivityReplaceRuleEditBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox enableCheckBox, @NonNull TextInputEditText nameInput,
      @NonNull TextInputEditText groupInput, @NonNull TextInputEditText patternInput,
      @NonNull TextInputEditText replacementInput, @NonNull LinearLayout optionsLayout,
      @NonNull TextView saveText, @NonNull TextView cancelText) {
    this.rootView = rootView;
    this.enableCheckBox = enableCheckBox;
    this.nameInput = nameInput;
    this.groupInput = groupInput;
    this.patternInput = patternInput;
    this.replacementInput = replacementInput;
    this.optionsLayout = optionsLayout;
    this.saveText = saveText;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplaceRuleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplaceRuleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the parent only provides LayoutParams. It is added afterwards when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activityReplaceRuleEdit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplaceRuleEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If ResourceIds.patternInput is missing, the checkbox, name and group lookups succeed, id
    // ends as ResourceIds.patternInput, and the remaining four lookups are skipped.
    missingId: {
      id = ResourceIds.enableCheckBox;
      // A view under this id that is not a CheckBox makes the assignment throw ClassCastException.
      CheckBox enableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (enableCheckBox == null) {
        break missingId;
      }

      id = ResourceIds.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = ResourceIds.groupInput;
      TextInputEditText groupInput = ViewBindings.findChildViewById(rootView, id);
      if (groupInput == null) {
        break missingId;
      }

      id = ResourceIds.patternInput;
      TextInputEditText patternInput = ViewBindings.findChildViewById(rootView, id);
      if (patternInput == null) {
        break missingId;
      }

      id = ResourceIds.replacementInput;
      TextInputEditText replacementInput = ViewBindings.findChildViewById(rootView, id);
      if (replacementInput == null) {
        break missingId;
      }

      id = ResourceIds.optionsLayout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = ResourceIds.saveText;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = ResourceIds.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups return views. The root must be a
      // ScrollView for the cast.
      return new ActivityReplaceRuleEditBinding((ScrollView) rootView, enableCheckBox, nameInput,
          groupInput, patternInput, replacementInput, optionsLayout, saveText, cancelText);
    }
    // Turns the failing id into its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
