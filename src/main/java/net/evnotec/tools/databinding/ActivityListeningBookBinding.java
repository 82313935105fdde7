/*
 * Wraps the views of the activity_listening_book layout in public final fields so callers reach
 * them without repeated lookups. inflate builds the layout, optionally adds it to a parent, and
 * passes the new tree to bind. bind finds each required child by its ViewIds id in a fixed order,
 * then hands them all to the constructor in parameter order. The constructor stores each argument
 * in a field whose name often differs from the id it was found under. If any child is missing,
 * bind throws rather than returning a partly filled binding.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityContainerButton;
import net.evnotec.tools.ui.weight.AccessibilityTextButton;
import net.evnotec.tools.view.CustomSeekBar;

import resources.ViewIds;
import resources.LayoutIds;

/**
 * bind creates an instance only after all 25 child lookups succeed and the root cast passes, so
 * every field it fills refers to a real view.
 */
public final class ActivityListeningBookBinding implements ViewBinding {
  /**
   * The layout's outermost view, also returned by getRoot; bind gets it by casting the view it was
   * given, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AccessibilityContainerButton containerButton;

  @NonNull
  public final AccessibilityContainerButton containerButton2;

  /**
   * Holds the ConstraintLayout found under the id content_layout.
   */
  @NonNull
  public final ConstraintLayout adContainer;

  /**
   * Holds the TextView found under title_view.
   */
  @NonNull
  public final TextView chapterTitle;

  /**
   * Holds the TextView found under duration_view.
   */
  @NonNull
  public final TextView recognizeProcess;

  /**
   * Holds the ImageView found under cover_image.
   */
  @NonNull
  public final ImageView listeningImg;

  /**
   * Holds the TextView found under current_time_view.
   */
  @NonNull
  public final TextView name;

  /**
   * Holds the TextView found under total_time_view.
   */
  @NonNull
  public final TextView timerValue;

  @NonNull
  public final ImageView playButton;

  /**
   * Holds the TextView found under speed_view.
   */
  @NonNull
  public final TextView adTitle;

  /**
   * Holds the TextView found under volume_view.
   */
  @NonNull
  public final TextView adContent;

  @NonNull
  public final ImageView previousImage;

  /**
   * Holds the ImageView found under next_image.
   */
  @NonNull
  public final ImageView chaptersButton;

  @NonNull
  public final CustomSeekBar seekBar;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView shareImage;

  /**
   * Holds the ImageView found under help_image.
   */
  @NonNull
  public final ImageView closeAdButton;

  @NonNull
  public final AccessibilityTextButton moreButton;

  @NonNull
  public final AccessibilityTextButton textButton2;

  @NonNull
  public final AccessibilityTextButton textButton3;

  @NonNull
  public final AccessibilityTextButton textButton4;

  @NonNull
  public final AccessibilityTextButton textButton5;

  /**
   * Holds the TextView found under description_view.
   */
  @NonNull
  public final TextView paragraphText;

  /**
   * Arguments are positional and follow the lookup order in bind, not the order of the field
   * declarations. Many parameters share a type, so swapping two TextViews or two ImageViews still
   * compiles but wires the wrong view into a field. Nothing here checks for null; the non-null
   * guarantee comes from bind.
   */
  public ActivityListeningBookBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleView,
      @NonNull TextView durationView, @NonNull ImageView coverImage,
      @NonNull TextView currentTimeView, @NonNull TextView totalTimeView,
      @NonNull ImageView playButton, @NonNull TextView speedView,
      @NonNull TextView volumeView, @NonNull ImageView previousImage, @NonNull ImageView nextImage,
      @NonNull LinearLayout topLayout, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView shareImage, @NonNull AccessibilityTextButton moreButton,
      @NonNull AccessibilityContainerButton containerButton, @NonNull CustomSeekBar seekBar,
      @NonNull ImageView helpImage, @NonNull AccessibilityContainerButton containerButton2,
      @NonNull AccessibilityTextButton textButton2, @NonNull TextView descriptionView,
      @NonNull ScrollView scrollView, @NonNull AccessibilityTextButton textButton3,
      @NonNull AccessibilityTextButton textButton4, @NonNull AccessibilityTextButton textButton5) {
    this.rootLayout = rootLayout;
    // From here, several fields take a parameter with a different name, for example durationView
    // goes into recognizeProcess and helpImage into closeAdButton.
    this.adContainer = contentLayout;
    this.chapterTitle = titleView;
    this.recognizeProcess = durationView;
    this.listeningImg = coverImage;
    this.name = currentTimeView;
    this.timerValue = totalTimeView;
    this.playButton = playButton;
    this.adTitle = speedView;
    this.adContent = volumeView;
    this.previousImage = previousImage;
    this.chaptersButton = nextImage;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.shareImage = shareImage;
    this.moreButton = moreButton;
    this.containerButton = containerButton;
    this.seekBar = seekBar;
    this.closeAdButton = helpImage;
    this.containerButton2 = containerButton2;
    this.textButton2 = textButton2;
    this.paragraphText = descriptionView;
    this.scrollView = scrollView;
    this.textButton3 = textButton3;
    this.textButton4 = textButton4;
    this.textButton5 = textButton5;
  }

  /**
   * Returns the same view that bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityListeningBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because parent.addView would otherwise
   * throw a NullPointerException.
   */
  @NonNull
  public static ActivityListeningBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than parent; a
    // non-null parent still supplies layout params for that root.
    View root = inflater.inflate(LayoutIds.activity_listening_book, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root, not parent, as the view handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss, so a layout lacking both title_view
   * and seek_bar reports only title_view.
   */
  @NonNull
  public static ActivityListeningBookBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Leaving this block by break skips the return and falls through to the throw below, with id
    // still holding the lookup that failed.
    missingId: {
      id = ViewIds.content_layout;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another class under this id throws ClassCastException here instead of giving null.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.duration_view;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = ViewIds.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.current_time_view;
      TextView currentTimeView = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeView == null) {
        break missingId;
      }

      id = ViewIds.total_time_view;
      TextView totalTimeView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeView == null) {
        break missingId;
      }

      id = ViewIds.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = ViewIds.speed_view;
      TextView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      id = ViewIds.volume_view;
      TextView volumeView = ViewBindings.findChildViewById(rootView, id);
      if (volumeView == null) {
        break missingId;
      }

      id = ViewIds.previous_image;
      ImageView previousImage = ViewBindings.findChildViewById(rootView, id);
      if (previousImage == null) {
        break missingId;
      }

      id = ViewIds.next_image;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      id = ViewIds.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIds.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.share_image;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = ViewIds.more_button;
      AccessibilityTextButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = ViewIds.container_button;
      AccessibilityContainerButton containerButton = ViewBindings.findChildViewById(rootView, id);
      if (containerButton == null) {
        break missingId;
      }

      id = ViewIds.seek_bar;
      CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewIds.help_image;
      ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
      if (helpImage == null) {
        break missingId;
      }

      id = ViewIds.container_button2;
      AccessibilityContainerButton containerButton2 = ViewBindings.findChildViewById(rootView, id);
      if (containerButton2 == null) {
        break missingId;
      }

      id = ViewIds.text_button2;
      AccessibilityTextButton textButton2 = ViewBindings.findChildViewById(rootView, id);
      if (textButton2 == null) {
        break missingId;
      }

      id = ViewIds.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = ViewIds.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.text_button3;
      AccessibilityTextButton textButton3 = ViewBindings.findChildViewById(rootView, id);
      if (textButton3 == null) {
        break missingId;
      }

      id = ViewIds.text_button4;
      AccessibilityTextButton textButton4 = ViewBindings.findChildViewById(rootView, id);
      if (textButton4 == null) {
        break missingId;
      }

      id = ViewIds.text_button5;
      AccessibilityTextButton textButton5 = ViewBindings.findChildViewById(rootView, id);
      if (textButton5 == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout's root is not a ConstraintLayout.
      // The argument list must match the constructor's positional order.
      return new ActivityListeningBookBinding((ConstraintLayout) rootView, contentLayout, titleView,
          durationView, coverImage, currentTimeView, totalTimeView, playButton, speedView,
          volumeView, previousImage, nextImage, topLayout, bottomLayout, shareImage, moreButton,
          containerButton, seekBar, helpImage, containerButton2, textButton2, descriptionView,
          scrollView, textButton3, textButton4, textButton5);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name; an id these
    // resources don't know makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing seek_bar, for example, the message ends in id/seek_bar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
