/*
 * Binds activity_location_phone, a LinearLayout root with a button, an edit text and a text view,
 * to typed fields. bind looks up confirm_button, input_edit_text and result_view in that order and
 * throws naming the first that is missing. These are the same three ids that
 * ActivityLocationSearchBinding looks up. inflate always routes the new tree through bind.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;
import resources.LayoutIds;

public final class ActivityLocationPhoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button confirmButton;

  /**
   * Found under input_edit_text.
   */
  @NonNull
  public final AppCompatEditText phoneEditText;

  /**
   * Found under result_view.
   */
  @NonNull
  public final TextView hintView;

  /**
   * Positional arguments in lookup order: button, edit text, text view.
   */
  public ActivityLocationPhoneBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button confirmButton, @NonNull AppCompatEditText phoneEditText,
      @NonNull TextView hintView) {
    this.rootLayout = rootLayout;
    this.confirmButton = confirmButton;
    this.phoneEditText = phoneEditText;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLocationPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; with attachToParent true, a
    // null parent makes addView throw.
    View root = inflater.inflate(LayoutIds.activity_location_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationPhoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break jumps past the return to the throw, carrying the id of the failed lookup.
    missingId: {
      id = ViewIds.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.input_edit_text;
      AppCompatEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = ViewIds.result_view;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityLocationPhoneBinding((LinearLayout) rootView, confirmButton, phoneEditText,
          hintView);
    }
    // getResourceName gives the id's entry name, for example ending in id/result_view when the
    // hint view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
