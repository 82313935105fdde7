/*
 * Gives typed access to the views of the activity_color_detection layout: two text views for the
 * detected color and its name, the image being examined, and gallery and camera buttons. Both
 * inflate overloads inflate the layout and hand the root to bind, which can also take an already
 * inflated tree. bind fetches the five children by ID in order and constructs the binding only if
 * every fetch succeeds. Otherwise the first missing ID is reported by its resource name.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.evnotec.tools.R;

public final class ActivityColorDetectionBinding {
  /**
   * Root of the layout. bind casts the view it gets to ConstraintLayout, so the layout must start
   * with one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView colorName;

  @NonNull
  public final TextView detectColor;

  @NonNull
  public final AppCompatImageView detectImage;

  @NonNull
  public final Button fromGallery;

  @NonNull
  public final Button takePhoto;

  public ActivityColorDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView colorName, @NonNull TextView detectColor,
      @NonNull AppCompatImageView detectImage, @NonNull Button fromGallery,
      @NonNull Button takePhoto) {
    this.rootView = rootView;
    this.colorName = colorName;
    this.detectColor = detectColor;
    this.detectImage = detectImage;
    this.fromGallery = fromGallery;
    this.takePhoto = takePhoto;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColorDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColorDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params; attaching happens through addView when
    // attachToParent is true. That path requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_color_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColorDetectionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step records its ID in id before looking it up. Breaking out at, say, fromGallery
    // leaves id set to R.id.fromGallery and skips takePhoto entirely.
    missingId: {
      id = R.id.colorName;
      TextView colorName = rootView.findViewById(id);
      if (colorName == null) {
        break missingId;
      }

      id = R.id.detectColor;
      TextView detectColor = rootView.findViewById(id);
      if (detectColor == null) {
        break missingId;
      }

      id = R.id.detectImage;
      AppCompatImageView detectImage = rootView.findViewById(id);
      if (detectImage == null) {
        break missingId;
      }

      id = R.id.fromGallery;
      Button fromGallery = rootView.findViewById(id);
      if (fromGallery == null) {
        break missingId;
      }

      id = R.id.takePhoto;
      Button takePhoto = rootView.findViewById(id);
      if (takePhoto == null) {
        break missingId;
      }

      // Runs only once all five children are found. The cast to ConstraintLayout then throws
      // ClassCastException if the root is some other type.
      return new ActivityColorDetectionBinding((ConstraintLayout) rootView, colorName, detectColor,
          detectImage, fromGallery, takePhoto);
    }
    // The resource name from the last attempted id goes into the exception message, e.g. a missing
    // takePhoto button is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
