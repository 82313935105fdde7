/*
 * Binds view_fullscreen_reply: a LinearLayout root holding two AccessibilityTextButtons, a
 * SimpleRichEditor and a TextView. inflate creates the root from the layout resource and passes it
 * to bind. bind finds the four children by id and constructs the binding only when each one is
 * present. Otherwise, the first absent id is named in a NullPointerException.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;
import net.evnotec.tools.view.SimpleRichEditor;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ViewFullscreenReplyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AccessibilityTextButton cancelButton;

  @NonNull
  public final AccessibilityTextButton commitButton;

  @NonNull
  public final SimpleRichEditor editWebView;

  @NonNull
  public final TextView title;

  /**
   * The parameter order is cancelButton, editWebView, commitButton, title, matching the order bind
   * finds them, so editWebView sits between the two buttons.
   */
  public ViewFullscreenReplyBinding(@NonNull LinearLayout rootView,
      @NonNull AccessibilityTextButton cancelButton, @NonNull SimpleRichEditor editWebView,
      @NonNull AccessibilityTextButton commitButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editWebView = editWebView;
    this.commitButton = commitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullscreenReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullscreenReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root; the parent only supplies
    // layout params, and attaching is left to addView below.
    View root = inflater.inflate(ResourceIds2.view_fullscreen_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullscreenReplyBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the failing lookup. For example, with btn_cancel found and
    // edit_web_view absent, the message names edit_web_view.
    missingId: {
      id = ResourceIds.btn_cancel;
      AccessibilityTextButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds.edit_web_view;
      // The view under edit_web_view must be a SimpleRichEditor; any other view type throws
      // ClassCastException at this assignment.
      SimpleRichEditor editWebView = ViewBindings.findChildViewById(rootView, id);
      if (editWebView == null) {
        break missingId;
      }

      id = ResourceIds.btn_commit;
      AccessibilityTextButton commitButton = ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      id = ResourceIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new ViewFullscreenReplyBinding((LinearLayout) rootView, cancelButton, editWebView,
          commitButton, title);
    }
    // getResourceName turns the id of the first missing view into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
