/*
 * Binds the captioning result layout's views to typed fields. inflate builds
 * ResourceIds2.activityCaptioningResult and passes the root to bind. bind looks up nine child
 * views in order and throws NullPointerException naming the first one that is absent. Eight of
 * them go into final fields through the constructor; saveImage is set on the object afterwards,
 * before bind returns it.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityCaptioningResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AccessibilityTextButton backButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AccessibilityTextButton shareButton;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final AccessibilityTextButton copyButton;

  @NonNull
  public final AccessibilityTextButton saveButton;

  // Views the screen's code looks up, found by bind after the views above.
  public AccessibilityTextButton saveImage;

  /**
   * Takes no saveImage argument, so an instance built here directly keeps that field null until
   * something assigns it.
   */
  public ActivityCaptioningResultBinding(@NonNull LinearLayout rootView,
      @NonNull AccessibilityTextButton backButton, @NonNull ImageView coverImage,
      @NonNull LinearLayout contentLayout, @NonNull AccessibilityTextButton shareButton,
      @NonNull ImageView shareImage, @NonNull TextView captionText,
      @NonNull AccessibilityTextButton copyButton, @NonNull AccessibilityTextButton saveButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.shareButton = shareButton;
    this.shareImage = shareImage;
    this.captionText = captionText;
    this.copyButton = copyButton;
    this.saveButton = saveButton;
  }

  /**
   * Returns the root exactly as bind cast it, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptioningResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptioningResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root rather than parent; the addView
    // below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activityCaptioningResult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup is required; the order of the steps decides which id the exception names when
   * several views are missing.
   */
  @NonNull
  public static ActivityCaptioningResultBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still in "id".
    int id;
    missingId: {
      // backButton is found under ResourceIds.captionBackButton, not under an id named after the
      // field.
      id = ResourceIds.captionBackButton;
      AccessibilityTextButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.shareButton;
      AccessibilityTextButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ResourceIds.shareImage;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = ResourceIds.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ResourceIds.copyButton;
      AccessibilityTextButton copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = ResourceIds.saveButton;
      AccessibilityTextButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

            // Looked up as an AccessibilityTextButton and required like the views above; a missing
            // one still breaks out before any binding is built.
            id = ResourceIds.saveImage;
      AccessibilityTextButton saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }
      // The cast requires the layout's top view to be a LinearLayout; saveImage is not a
      // constructor argument and is filled in on the next line.
      ActivityCaptioningResultBinding binding = new ActivityCaptioningResultBinding((LinearLayout) rootView, backButton, coverImage,
          contentLayout, shareButton, shareImage, captionText, copyButton, saveButton);
      binding.saveImage = saveImage;
      return binding;
    }
    // Reached only through a break, with id naming the first absent view; for example, if only
    // copyButton is missing, the message ends with the resource name of ResourceIds.copyButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
