/*
 * Binds activity_text_recognize_result, a LinearLayout root holding a RecyclerView, a TextView and
 * three AccessibilityTextButton views. inflate creates the tree and passes it to bind, which
 * resolves the five IDs in order and throws a NullPointerException naming the first absent one.
 * The casts to AccessibilityTextButton require the layout to use that class for those three IDs,
 * otherwise bind fails with ClassCastException.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.weight.AccessibilityTextButton;

public final class ActivityTextRecognizeResultBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AccessibilityTextButton onlineRecognize;

  @NonNull
  public final AccessibilityTextButton saveImage;

  @NonNull
  public final AccessibilityTextButton switchMode;

  @NonNull
  public final TextView text;

  public ActivityTextRecognizeResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull AccessibilityTextButton onlineRecognize,
      @NonNull AccessibilityTextButton saveImage, @NonNull AccessibilityTextButton switchMode,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.list = list;
    this.onlineRecognize = onlineRecognize;
    this.saveImage = saveImage;
    this.switchMode = switchMode;
    this.text = text;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_text_recognize_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextRecognizeResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById also matches the view it is called on, so an ID on the root itself satisfies
      // a lookup as well as one on a descendant.
      id = R.id.list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.online_recognize;
      AccessibilityTextButton onlineRecognize = (AccessibilityTextButton) rootView.findViewById(id);
      if (onlineRecognize == null) {
        break missingId;
      }

      id = R.id.save_image;
      AccessibilityTextButton saveImage = (AccessibilityTextButton) rootView.findViewById(id);
      if (saveImage == null) {
        break missingId;
      }

      id = R.id.switch_mode;
      AccessibilityTextButton switchMode = (AccessibilityTextButton) rootView.findViewById(id);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs only after all five children have resolved.
      return new ActivityTextRecognizeResultBinding((LinearLayout) rootView, list,
          onlineRecognize, saveImage, switchMode, text);
    }
    // Example: when save_image alone is missing, the break happens at that lookup and the message
    // ends with id/save_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
