/*
 * Gives typed, final references to three views of the OCR text-result layout and its LinearLayout
 * root. inflate builds the tree and passes the root to bind. bind finds each view by id and
 * throws, naming the first absent id, unless all three are there.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityOcrTextResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Read from copy_button; secondButton below is read from share_button, and editText from
   * result_input.
   */
  @NonNull
  public final AccessibilityTextButton firstButton;

  @NonNull
  public final AccessibilityTextButton secondButton;

  @NonNull
  public final AppCompatEditText editText;

  public ActivityOcrTextResultBinding(@NonNull LinearLayout rootView,
      @NonNull AccessibilityTextButton firstButton, @NonNull AccessibilityTextButton secondButton,
      @NonNull AppCompatEditText editText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrTextResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrTextResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(LayoutIds.activity_ocr_text_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrTextResultBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming the view searched for, so the message below
    // reports it.
    missingId: {
      id = ResourceIds.copy_button;
      AccessibilityTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.share_button;
      AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.result_input;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Cast after all three lookups succeed; a root of another type throws ClassCastException
      // instead.
      return new ActivityOcrTextResultBinding((LinearLayout) rootView, firstButton, secondButton,
          editText);
    }
    // Resolves the id to a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
