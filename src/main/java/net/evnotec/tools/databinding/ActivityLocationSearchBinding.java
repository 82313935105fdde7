/*
 * Binds activity_location_search, a LinearLayout root with a search button, a query field and a
 * result text view, to typed fields. bind looks up confirm_button, input_edit_text and
 * result_view, the same ids ActivityLocationPhoneBinding uses, and throws naming the first one
 * absent. inflate inflates the layout and always passes the result to bind.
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

public final class ActivityLocationSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Found under result_view.
   */
  @NonNull
  public final TextView resultView;

  /**
   * Found under confirm_button.
   */
  @NonNull
  public final Button searchButton;

  /**
   * Found under input_edit_text.
   */
  @NonNull
  public final AppCompatEditText queryEditText;

  /**
   * Parameter order is button, edit text, result view, unlike the field declarations.
   */
  public ActivityLocationSearchBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button searchButton, @NonNull AppCompatEditText queryEditText,
      @NonNull TextView resultView) {
    this.rootLayout = rootLayout;
    this.searchButton = searchButton;
    this.queryEditText = queryEditText;
    this.resultView = resultView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(LayoutIds.activity_location_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationSearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves id naming the missing view and falls through to the throw.
    missingId: {
      id = ViewIds.confirm_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = ViewIds.input_edit_text;
      AppCompatEditText queryEditText = ViewBindings.findChildViewById(rootView, id);
      if (queryEditText == null) {
        break missingId;
      }

      id = ViewIds.result_view;
      TextView resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityLocationSearchBinding((LinearLayout) rootView, searchButton, queryEditText,
          resultView);
    }
    // The message carries the resource name of the first missing id only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
