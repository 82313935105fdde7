/*
 * Binds the topic-publishing layout, which has a title field, a rich-text editor, tag input,
 * publish and cancel buttons, and hint texts, to typed view references. The inflate methods
 * inflate the layout and delegate to bind. bind resolves nine child views by id in a fixed order.
 * It returns a binding only when every one is found. Otherwise it throws for the first missing id,
 * and the views after that id are never looked up.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;
import net.evnotec.tools.view.SimpleRichEditor;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityPublishTopicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatEditText titleInput;

  /**
   * Holds the SimpleRichEditor found under ResourceIds.contentEditor.
   */
  @NonNull
  public final SimpleRichEditor editor;

  @NonNull
  public final TextView publishGuide;

  @NonNull
  public final TextView tagSelect;

  /**
   * Holds the TextInputLayout found under ResourceIds.tagInputLayout.
   */
  @NonNull
  public final TextInputLayout tagInputLayout;

  @NonNull
  public final AccessibilityTextButton publishButton;

  @NonNull
  public final AccessibilityTextButton cancelButton;

  /**
   * Holds the TextView found under ResourceIds.topicHint.
   */
  @NonNull
  public final TextView hintText;

  /**
   * The parameter order follows bind's lookup order, with publishGuide and tagSelect last, not the
   * order in which the fields are declared. Callers must pass arguments by position in this order.
   */
  public ActivityPublishTopicBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatEditText titleInput, @NonNull SimpleRichEditor editor,
      @NonNull TextInputLayout tagInputLayout, @NonNull AccessibilityTextButton publishButton,
      @NonNull AccessibilityTextButton cancelButton, @NonNull TextView hintText,
      @NonNull TextView publishGuide, @NonNull TextView tagSelect) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleInput = titleInput;
    this.editor = editor;
    this.tagInputLayout = tagInputLayout;
    this.publishButton = publishButton;
    this.cancelButton = cancelButton;
    this.hintText = hintText;
    this.publishGuide = publishGuide;
    this.tagSelect = tagSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. If attachToParent is true, parent must be non-null for addView,
    // and the root is added before bind runs.
    View root = inflater.inflate(LayoutIds.activityPublishTopic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishTopicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If ResourceIds.publishButton is missing, the first four lookups succeed, id ends as
    // ResourceIds.publishButton, and the cancel, hint, guide and tag lookups are skipped.
    missingId: {
      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.titleInput;
      AppCompatEditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = ResourceIds.contentEditor;
      // The view under this id must be a SimpleRichEditor or a subclass of it, or the assignment
      // throws ClassCastException.
      SimpleRichEditor contentEditor = ViewBindings.findChildViewById(rootView, id);
      if (contentEditor == null) {
        break missingId;
      }

      id = ResourceIds.tagInputLayout;
      TextInputLayout tagInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagInputLayout == null) {
        break missingId;
      }

      id = ResourceIds.publishButton;
      AccessibilityTextButton publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = ResourceIds.cancelButton;
      AccessibilityTextButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds.topicHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.publishGuide;
      TextView publishGuide = ViewBindings.findChildViewById(rootView, id);
      if (publishGuide == null) {
        break missingId;
      }

      id = ResourceIds.tagSelect;
      TextView tagSelect = ViewBindings.findChildViewById(rootView, id);
      if (tagSelect == null) {
        break missingId;
      }

      // This line is reached only after all nine lookups return views. The root must be a
      // ConstraintLayout for the cast to succeed.
      return new ActivityPublishTopicBinding((ConstraintLayout) rootView, divider, titleInput,
          contentEditor, tagInputLayout, publishButton, cancelButton, hintText, publishGuide, tagSelect);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
