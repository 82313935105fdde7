/*
 * Binds activity_vision_camerax_live_preview, a ConstraintLayout root with a PreviewView, a
 * GraphicOverlay, a Switch and several ImageView and TextView controls. Unlike the other lookups,
 * help and recognizeType are fetched without a null check, so those fields may be null and callers
 * must test them. bind still aborts with a NullPointerException at the first missing required ID,
 * and control counts among the required IDs.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.evnotec.tools.R;
import net.evnotec.tools.view.GraphicOverlay;

public final class ActivityVisionCameraxLivePreviewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView fromGallery;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  /**
   * Holds whatever findViewById returned for help, so it is null when the bound tree lacks that
   * view; test before use.
   */
  @Nullable
  public final ImageView help;

  @NonNull
  public final PreviewView previewView;

  /**
   * Null whenever the bound tree has no recognizeType view, and its absence never raises an
   * exception.
   */
  @Nullable
  public final TextView recognizeType;

  @NonNull
  public final TextView rmbValue;

  @NonNull
  public final Switch switchFlash;

  @NonNull
  public final ImageView takePhoto;

  /**
   * Only help and recognizeType may be null; passing null for any other argument breaks the
   * contract that bind otherwise guarantees.
   */
  public ActivityVisionCameraxLivePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull LinearLayout control, @NonNull ImageView fromGallery,
      @NonNull GraphicOverlay graphicOverlay, @Nullable ImageView help,
      @NonNull PreviewView previewView, @Nullable TextView recognizeType, @NonNull TextView rmbValue,
      @NonNull Switch switchFlash, @NonNull ImageView takePhoto) {
    this.rootView = rootView;
    this.close = close;
    this.fromGallery = fromGallery;
    this.graphicOverlay = graphicOverlay;
    this.help = help;
    this.previewView = previewView;
    this.recognizeType = recognizeType;
    this.rmbValue = rmbValue;
    this.switchFlash = switchFlash;
    this.takePhoto = takePhoto;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisionCameraxLivePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisionCameraxLivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_vision_camerax_live_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisionCameraxLivePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // control is a required lookup: a tree without it fails here with control's name before the
      // remaining views are checked.
      id = R.id.control;
      LinearLayout control = (LinearLayout) rootView.findViewById(id);
      if (control == null) {
        break missingId;
      }

      id = R.id.fromGallery;
      ImageView fromGallery = (ImageView) rootView.findViewById(id);
      if (fromGallery == null) {
        break missingId;
      }

      id = R.id.graphic_overlay;
      GraphicOverlay graphicOverlay = (GraphicOverlay) rootView.findViewById(id);
      if (graphicOverlay == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      ImageView help = (ImageView) rootView.findViewById(R.id.help);

      // The optional lookups do not touch id, so after help's lookup id still holds
      // graphic_overlay's ID until it is reassigned here; a missing help can never reach the
      // throw.
      id = R.id.preview_view;
      PreviewView previewView = (PreviewView) rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      TextView recognizeType = (TextView) rootView.findViewById(R.id.recognizeType);

      id = R.id.rmbValue;
      TextView rmbValue = (TextView) rootView.findViewById(id);
      if (rmbValue == null) {
        break missingId;
      }

      id = R.id.switchFlash;
      Switch switchFlash = (Switch) rootView.findViewById(id);
      if (switchFlash == null) {
        break missingId;
      }

      id = R.id.takePhoto;
      ImageView takePhoto = (ImageView) rootView.findViewById(id);
      if (takePhoto == null) {
        break missingId;
      }

      // Reached once all required views resolve; help and recognizeType pass through as found,
      // possibly null, and the root must be a ConstraintLayout.
      return new ActivityVisionCameraxLivePreviewBinding((ConstraintLayout) rootView, close,
          control, fromGallery, graphicOverlay, help, previewView, recognizeType, rmbValue,
          switchFlash, takePhoto);
    }
    // Only required lookups can get here, so the message never names help or recognizeType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
