/*
 * Binds the QR code screen's layout, a ScrollView root holding a scan button, input and output
 * text fields and an image, to typed references. The inflate methods inflate the layout and
 * delegate to bind. bind looks up the four child views in order and throws for the first one it
 * cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityQrcodeBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final AppCompatEditText inputText;

  @NonNull
  public final AppCompatEditText outputText;

  @NonNull
  public final ImageView qrcodeImage;

  public ActivityQrcodeBinding(@NonNull ScrollView rootView, @NonNull Button scanButton,
      @NonNull AppCompatEditText inputText, @NonNull AppCompatEditText outputText,
      @NonNull ImageView qrcodeImage) {
    this.rootView = rootView;
    this.scanButton = scanButton;
    this.inputText = inputText;
    this.outputText = outputText;
    this.qrcodeImage = qrcodeImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.activityQrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If ResourceIds.outputText is missing, the scanButton and inputText lookups succeed, id ends
    // as ResourceIds.outputText, and qrcodeImage is never looked up.
    missingId: {
      id = ResourceIds.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = ResourceIds.inputText;
      AppCompatEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ResourceIds.outputText;
      AppCompatEditText outputText = ViewBindings.findChildViewById(rootView, id);
      if (outputText == null) {
        break missingId;
      }

      id = ResourceIds.qrcodeImage;
      ImageView qrcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImage == null) {
        break missingId;
      }

      // The inflated root must be a ScrollView, or this cast throws ClassCastException.
      return new ActivityQrcodeBinding((ScrollView) rootView, scanButton, inputText, outputText,
          qrcodeImage);
    }
    // Resolves the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
