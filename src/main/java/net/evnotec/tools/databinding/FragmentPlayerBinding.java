/*
 * Binds the player fragment layout, a ConstraintLayout root with twenty-four required descendants.
 * These are ten ImageButtons for playback and track actions, a cover card and image, a
 * CoverLyricsView, a Slider with current and total time texts, title, artist and album texts, and
 * several containers. inflate builds the tree from LayoutIds.fragmentPlayer and delegates to bind.
 * bind resolves the children in a fixed sequence and either passes them all to the constructor or
 * throws a NullPointerException naming the first id it did not find. All fields are final, so a
 * binding stays tied to the tree it was built from.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;

import net.evnotec.tools.music.ui.player.lyrics.CoverLyricsView;

import resources.LayoutIds;
import resources.ViewIds;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView albumText;

  @NonNull
  public final TextView artistText;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final MaterialCardView coverCard;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageButton downloadButton;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final ConstraintLayout controlPanel;

  @NonNull
  public final LinearLayout timeRow;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final Slider progressSlider;

  @NonNull
  public final ImageButton queueButton;

  @NonNull
  public final ImageButton repeatButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton shuffleButton;

  @NonNull
  public final CoverLyricsView lyricsView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView totalTime;

  /**
   * Twenty-five parameters in lookup order, many of one type: ten ImageButtons, five TextViews and
   * three ConstraintLayouts counting the root. A misplaced argument in bind therefore compiles and
   * silently binds the wrong view.
   */
  public FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageButton shuffleButton,
      @NonNull ImageButton previousButton, @NonNull ImageButton playPauseButton,
      @NonNull ImageButton nextButton, @NonNull ImageButton repeatButton,
      @NonNull ImageButton favoriteButton, @NonNull ImageButton downloadButton,
      @NonNull ImageButton shareButton, @NonNull ImageButton moreButton,
      @NonNull ImageButton queueButton, @NonNull MaterialCardView coverCard,
      @NonNull CoverLyricsView lyricsView, @NonNull ConstraintLayout controlPanel,
      @NonNull ImageView coverImage, @NonNull FrameLayout frameContainer,
      @NonNull Slider progressSlider, @NonNull LinearLayout timeRow,
      @NonNull TextView currentTime, @NonNull TextView totalTime,
      @NonNull TextView titleText, @NonNull TextView artistText,
      @NonNull TextView albumText, @NonNull LinearLayout bottomBar) {
    // Assignments pair parameters with fields by name in a different order from the signature, so
    // only the call in bind depends on parameter order.
    this.rootView = rootView;
    this.albumText = albumText;
    this.artistText = artistText;
    this.bottomBar = bottomBar;
    this.contentLayout = contentLayout;
    this.coverImage = coverImage;
    this.coverCard = coverCard;
    this.currentTime = currentTime;
    this.frameContainer = frameContainer;
    this.downloadButton = downloadButton;
    this.favoriteButton = favoriteButton;
    this.controlPanel = controlPanel;
    this.timeRow = timeRow;
    this.moreButton = moreButton;
    this.nextButton = nextButton;
    this.playPauseButton = playPauseButton;
    this.previousButton = previousButton;
    this.progressSlider = progressSlider;
    this.queueButton = queueButton;
    this.repeatButton = repeatButton;
    this.shareButton = shareButton;
    this.shuffleButton = shuffleButton;
    this.lyricsView = lyricsView;
    this.titleText = titleText;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; attaching happens below through addView and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragmentPlayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search so the failure path after this block can name the view. With a
    // missing lyricsView, the twelve lookups before it succeed, the thirteenth breaks out, and
    // none of the later ones run.
    missingId: {
      id = ViewIds.playerContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // shuffleButton is looked up under ViewIds.backButton; the view with that id must be an
      // ImageButton, or the cast on assignment throws ClassCastException.
      id = ViewIds.backButton;
      ImageButton shuffleButton = ViewBindings.findChildViewById(rootView, id);
      if (shuffleButton == null) {
        break missingId;
      }

      id = ViewIds.previousButton;
      ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = ViewIds.playPauseButton;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = ViewIds.nextButton;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ViewIds.repeatButton;
      ImageButton repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = ViewIds.favoriteButton;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = ViewIds.downloadButton;
      ImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = ViewIds.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = ViewIds.queueButton;
      ImageButton queueButton = ViewBindings.findChildViewById(rootView, id);
      if (queueButton == null) {
        break missingId;
      }

      // coverCard must be a MaterialCardView and lyricsView a CoverLyricsView; a view of another
      // class under either id fails with ClassCastException, not the missing-view error.
      id = ViewIds.coverCard;
      MaterialCardView coverCard = ViewBindings.findChildViewById(rootView, id);
      if (coverCard == null) {
        break missingId;
      }

      id = ViewIds.lyricsView;
      CoverLyricsView lyricsView = ViewBindings.findChildViewById(rootView, id);
      if (lyricsView == null) {
        break missingId;
      }

      // controlPanel is a ConstraintLayout like the root and contentLayout, so the three must keep
      // their own positions in the constructor call.
      id = ViewIds.controlPanel;
      ConstraintLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = ViewIds.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The progress control must be a Material Slider; the time row and its current and total
      // time texts follow.
      id = ViewIds.progressSlider;
      Slider progressSlider = ViewBindings.findChildViewById(rootView, id);
      if (progressSlider == null) {
        break missingId;
      }

      id = ViewIds.timeRow;
      LinearLayout timeRow = ViewBindings.findChildViewById(rootView, id);
      if (timeRow == null) {
        break missingId;
      }

      id = ViewIds.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = ViewIds.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.artistText;
      TextView artistText = ViewBindings.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      // albumText is filled from ViewIds.headerText.
      id = ViewIds.headerText;
      TextView albumText = ViewBindings.findChildViewById(rootView, id);
      if (albumText == null) {
        break missingId;
      }

      id = ViewIds.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Reached only once all twenty-four lookups returned non-null; the root must be a
      // ConstraintLayout for the cast.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, contentLayout, shuffleButton,
          previousButton, playPauseButton, nextButton, repeatButton, favoriteButton,
          downloadButton, shareButton, moreButton, queueButton, coverCard, lyricsView,
          controlPanel, coverImage, frameContainer, progressSlider, timeRow, currentTime,
          totalTime, titleText, artistText, albumText, bottomBar);
    }
    // The message joins the fixed prefix with the resource name of whichever id broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
