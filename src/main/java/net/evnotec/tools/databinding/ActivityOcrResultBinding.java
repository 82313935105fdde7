/*
 * Gives typed references to the views of the OCR result layout. bind finds eight views that go
 * into final fields through the constructor, then seven more that it assigns to public mutable
 * fields after construction. A layout missing any of the fifteen ids makes bind throw with that
 * id's name. The inflate overloads build the tree from the layout resource and hand its root to
 * bind, which requires that root to be a ConstraintLayout.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityOcrResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AccessibilityTextButton actionButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final AccessibilityTextButton copyButton;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final AccessibilityTextButton editButton;

  @NonNull
  public final AccessibilityTextButton shareButton;

  // Views the screen's code looks up, found by bind after the views above.
  public ImageView imageView;
  public RelativeLayout relativeLayout;
  public TextView noResult;
  public AccessibilityTextButton saveImage;
  public AccessibilityTextButton firstButton;
  public AccessibilityTextButton secondButton;
  public AccessibilityTextButton fourthButton;

  /**
   * Sets only the eight final fields. The seven extra fields stay null until bind assigns them, so
   * an object built directly with this constructor lacks them.
   */
  public ActivityOcrResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccessibilityTextButton actionButton, @NonNull LinearLayout buttonLayout,
      @NonNull AccessibilityTextButton copyButton, @NonNull ImageView contentImage,
      @NonNull RelativeLayout imageContainer, @NonNull TextView resultText,
      @NonNull AccessibilityTextButton editButton, @NonNull AccessibilityTextButton shareButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonLayout = buttonLayout;
    this.copyButton = copyButton;
    this.contentImage = contentImage;
    this.imageContainer = imageContainer;
    this.resultText = resultText;
    this.editButton = editButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the layout root; attaching with addView requires a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.activity_ocr_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrResultBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup leaves id at the missing view's id and jumps to the code after the block.
    missingId: {
      id = ResourceIds.action_button;
      AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = ResourceIds.copy_button;
      AccessibilityTextButton copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      // contentImage and imageContainer come from content_image and image_container. The imageView
      // and relativeLayout found later are separate lookups by other ids.
      id = ResourceIds.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = ResourceIds.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = ResourceIds.result_text;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = ResourceIds.edit_button;
      AccessibilityTextButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = ResourceIds.share_button;
      AccessibilityTextButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

            // The seven later lookups are just as required as the first eight: any one that is
            // missing breaks out the same way. So a layout without noResult, for example, fails
            // even if every final field's view exists.
            id = ResourceIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = ResourceIds.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }
      id = ResourceIds.noResult;
      TextView noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }
      id = ResourceIds.saveImage;
      AccessibilityTextButton saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }
      id = ResourceIds.firstButton;
      AccessibilityTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = ResourceIds.secondButton;
      AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      id = ResourceIds.fourthButton;
      AccessibilityTextButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }
      // The object is built from the first eight views and the extras are assigned right after,
      // before it is returned, so a caller of bind never sees them null.
      ActivityOcrResultBinding binding = new ActivityOcrResultBinding((ConstraintLayout) rootView, actionButton, buttonLayout,
          copyButton, contentImage, imageContainer, resultText, editButton, shareButton);
      binding.imageView = imageView;
      binding.relativeLayout = relativeLayout;
      binding.noResult = noResult;
      binding.saveImage = saveImage;
      binding.firstButton = firstButton;
      binding.secondButton = secondButton;
      binding.fourthButton = fourthButton;
      // Returning here skips the failure code below, which runs only when a break has left the
      // block.
      return binding;
    }
    // Turns the numeric id into a resource name for the message; only the first missing view in
    // lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
