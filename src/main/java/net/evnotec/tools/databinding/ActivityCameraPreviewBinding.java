/*
 * Binds the views of the camera preview layout to typed fields, so screen code can use them
 * without its own lookups. inflate builds ResourceIds2.activityCameraPreview and hands the root to
 * bind. bind looks up 42 child views by ResourceIds in a fixed order and stops at the first one
 * that is absent, throwing NullPointerException with that view's resource name. The first 23 views
 * and the root go through the constructor into final fields. The remaining 19 are assigned to
 * public non-final fields on the new object before bind returns it.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilitySlider;
import net.evnotec.tools.ui.weight.AccessibilityTextButton;
import net.evnotec.tools.vision.graphic.GraphicOverlay;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * Holds one reference per looked-up view of the camera preview layout; an instance from bind has
 * already had every one of those views checked non-null.
 */
public final class ActivityCameraPreviewBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind produces it by casting the View it
   * receives.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final LinearLayout topBarLayout;

  @NonNull
  public final AccessibilityTextButton flashButton;

  @NonNull
  public final AccessibilityTextButton zoomButton;

  @NonNull
  public final ImageButton galleryButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final AccessibilityTextButton stopButton;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AccessibilityTextButton recordButton;

  @NonNull
  public final LinearLayout bottomBarLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final HorizontalScrollView tabScroll;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageButton switchCameraButton;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final AccessibilitySlider zoomSlider;

  // The live preview screen's mode bar, search bar and error panel, looked up by bind after the views above.
  public ImageButton back;

  /**
   * Like back, this field and the ones after it are non-final and absent from the constructor, so
   * they stay null on any instance not produced by bind.
   */
  public ImageButton settings;

  public TextView modeSelect;

  public Button buttonRec;

  public Button buttonSearch;

  public ImageButton buttonTorch;

  /**
   * Separate from switchCameraButton: bind looks the two up under different ids,
   * ResourceIds.switchCameraButton and ResourceIds.switchCamera, so both must exist in the layout;
   * settings and settingsButton work the same way.
   */
  public ImageButton switchCamera;

  public LinearLayout zoomContainer;

  public LinearLayout errContainer;

  public TextView errMessage;

  public Button buyNow;

  public LinearLayout searchTextContainer;

  public TextView searchText;

  public Button cancelSearch;

  public TextView labelRecentlySearch;

  public LinearLayout recentlySearchText;

  public Button recentlySearch1;

  public Button recentlySearch2;

  public Button recentlySearch3;


  /**
   * Stores each view as given without checking it; bind is what makes the arguments non-null, and
   * the 19 later fields are not parameters here.
   */
  public ActivityCameraPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton captureButton, @NonNull LinearLayout topBarLayout,
      @NonNull AccessibilityTextButton flashButton, @NonNull AccessibilityTextButton zoomButton,
      @NonNull ImageButton galleryButton, @NonNull ImageButton settingsButton,
      @NonNull AccessibilityTextButton stopButton, @NonNull PreviewView previewView,
      @NonNull AccessibilityTextButton recordButton, @NonNull LinearLayout bottomBarLayout,
      @NonNull TextView statusText, @NonNull GraphicOverlay graphicOverlay,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView timerText,
      @NonNull TextView countText, @NonNull HorizontalScrollView tabScroll,
      @NonNull TextView labelText, @NonNull LinearLayout controlLayout, @NonNull TextView hintText,
      @NonNull ImageButton switchCameraButton, @NonNull LinearLayout panelLayout,
      @NonNull AccessibilitySlider zoomSlider) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.topBarLayout = topBarLayout;
    this.flashButton = flashButton;
    this.zoomButton = zoomButton;
    this.galleryButton = galleryButton;
    this.settingsButton = settingsButton;
    this.stopButton = stopButton;
    this.previewView = previewView;
    this.recordButton = recordButton;
    this.bottomBarLayout = bottomBarLayout;
    this.statusText = statusText;
    this.graphicOverlay = graphicOverlay;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timerText = timerText;
    this.countText = countText;
    this.tabScroll = tabScroll;
    this.labelText = labelText;
    this.controlLayout = controlLayout;
    this.hintText = hintText;
    this.switchCameraButton = switchCameraButton;
    this.panelLayout = panelLayout;
    this.zoomSlider = zoomSlider;
  }

  /**
   * Returns the same object bind cast to LinearLayout, so callers get the concrete root type
   * without a cast of their own.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): the layout is built with no parent, so its root
   * layout params are not resolved against any container and it is attached nowhere.
   */
  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false on purpose: with true, LayoutInflater returns parent instead of the
    // new root, and bind would then search the wrong view; parent is passed only so the root gets
    // layout params from it.
    View root = inflater.inflate(ResourceIds2.activityCameraPreview, parent, false);
    // Attaching needs a non-null parent; the one-argument overload never asks for it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView in declaration order, builds the binding from the
   * first 23 plus the root, then fills the 19 extra fields; any absent view aborts with an
   * exception before a binding exists.
   */
  @NonNull
  public static ActivityCameraPreviewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still in "id".
    int id;
    // Labelled block: it always returns when it completes, so the code after it runs only on a
    // break.
    missingId: {
      // Example: if every view up to statusText exists but graphicOverlay does not, the break
      // leaves id at ResourceIds.graphicOverlay and none of the later lookups are tried.
      id = ResourceIds.captureButton;
      // ViewBindings.findChildViewById searches the children of rootView, so the root itself never
      // matches any of these ids.
      ImageButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = ResourceIds.topBarLayout;
      LinearLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = ResourceIds.flashButton;
      AccessibilityTextButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = ResourceIds.zoomButton;
      AccessibilityTextButton zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
        break missingId;
      }

      id = ResourceIds.galleryButton;
      ImageButton galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      id = ResourceIds.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = ResourceIds.stopButton;
      AccessibilityTextButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = ResourceIds.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = ResourceIds.recordButton;
      AccessibilityTextButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = ResourceIds.bottomBarLayout;
      LinearLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.graphicOverlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      // Field name and id differ: titleText is found under ResourceIds.previewTitleText, so
      // renaming one does not rename the other.
      id = ResourceIds.previewTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.previewSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // countText likewise comes from ResourceIds.previewCountText, not from an id named after the
      // field.
      id = ResourceIds.previewCountText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.tabScroll;
      HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      id = ResourceIds.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.controlLayout;
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = ResourceIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.switchCameraButton;
      ImageButton switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      id = ResourceIds.panelLayout;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = ResourceIds.zoomSlider;
      AccessibilitySlider zoomSlider = ViewBindings.findChildViewById(rootView, id);
      if (zoomSlider == null) {
        break missingId;
      }

      // From here on the views feed the non-final fields, but they are just as required: a null
      // still breaks out and no binding is returned.
      id = ResourceIds.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.settings;
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = ResourceIds.modeSelect;
      TextView modeSelect = ViewBindings.findChildViewById(rootView, id);
      if (modeSelect == null) {
        break missingId;
      }

      id = ResourceIds.buttonRec;
      Button buttonRec = ViewBindings.findChildViewById(rootView, id);
      if (buttonRec == null) {
        break missingId;
      }

      id = ResourceIds.buttonSearch;
      Button buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = ResourceIds.buttonTorch;
      ImageButton buttonTorch = ViewBindings.findChildViewById(rootView, id);
      if (buttonTorch == null) {
        break missingId;
      }

      id = ResourceIds.switchCamera;
      ImageButton switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = ResourceIds.zoomContainer;
      LinearLayout zoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoomContainer == null) {
        break missingId;
      }

      id = ResourceIds.errContainer;
      LinearLayout errContainer = ViewBindings.findChildViewById(rootView, id);
      if (errContainer == null) {
        break missingId;
      }

      id = ResourceIds.errMessage;
      TextView errMessage = ViewBindings.findChildViewById(rootView, id);
      if (errMessage == null) {
        break missingId;
      }

      id = ResourceIds.buyNow;
      Button buyNow = ViewBindings.findChildViewById(rootView, id);
      if (buyNow == null) {
        break missingId;
      }

      id = ResourceIds.searchTextContainer;
      LinearLayout searchTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchTextContainer == null) {
        break missingId;
      }

      id = ResourceIds.searchText;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = ResourceIds.cancelSearch;
      Button cancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = ResourceIds.labelRecentlySearch;
      TextView labelRecentlySearch = ViewBindings.findChildViewById(rootView, id);
      if (labelRecentlySearch == null) {
        break missingId;
      }

      id = ResourceIds.recentlySearchText;
      LinearLayout recentlySearchText = ViewBindings.findChildViewById(rootView, id);
      if (recentlySearchText == null) {
        break missingId;
      }

      id = ResourceIds.recentlySearch1;
      Button recentlySearch1 = ViewBindings.findChildViewById(rootView, id);
      if (recentlySearch1 == null) {
        break missingId;
      }

      id = ResourceIds.recentlySearch2;
      Button recentlySearch2 = ViewBindings.findChildViewById(rootView, id);
      if (recentlySearch2 == null) {
        break missingId;
      }

      id = ResourceIds.recentlySearch3;
      Button recentlySearch3 = ViewBindings.findChildViewById(rootView, id);
      if (recentlySearch3 == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other type throws
      // ClassCastException here, after all 42 lookups have passed.
      ActivityCameraPreviewBinding binding = new ActivityCameraPreviewBinding((LinearLayout) rootView, captureButton, topBarLayout,
          flashButton, zoomButton, galleryButton, settingsButton, stopButton, previewView,
          recordButton, bottomBarLayout, statusText, graphicOverlay, titleText, subtitleText,
          timerText, countText, tabScroll, labelText, controlLayout, hintText, switchCameraButton,
          panelLayout, zoomSlider);
      // Assigned after construction because the constructor has no parameters for these views; the
      // object is returned only once all 19 are set, so bind's callers see them non-null.
      binding.back = back;
      binding.settings = settings;
      binding.modeSelect = modeSelect;
      binding.buttonRec = buttonRec;
      binding.buttonSearch = buttonSearch;
      binding.buttonTorch = buttonTorch;
      binding.switchCamera = switchCamera;
      binding.zoomContainer = zoomContainer;
      binding.errContainer = errContainer;
      binding.errMessage = errMessage;
      binding.buyNow = buyNow;
      binding.searchTextContainer = searchTextContainer;
      binding.searchText = searchText;
      binding.cancelSearch = cancelSearch;
      binding.labelRecentlySearch = labelRecentlySearch;
      binding.recentlySearchText = recentlySearchText;
      binding.recentlySearch1 = recentlySearch1;
      binding.recentlySearch2 = recentlySearch2;
      binding.recentlySearch3 = recentlySearch3;
      return binding;
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the failure type for any missing view; the message is the fixed
    // prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
