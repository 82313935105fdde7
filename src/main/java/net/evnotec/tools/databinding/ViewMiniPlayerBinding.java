/*
 * Gives typed access to the views of the mini player layout. inflate builds the layout from
 * LayoutIds.view_mini_player, optionally adds it to a parent, and passes the root to bind. bind
 * looks up nine child views in a fixed order, then either wraps them with the root in a new
 * instance or throws on the first one that is missing.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ViewMiniPlayerBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageButton buttonPrevious;

  public final ImageButton buttonNext;

  public final ImageButton buttonPlayPause;

  public final LinearLayout llMiniPlayerControl;

  public final MaterialCardView mcpMiniPlayerCover;

  public final ImageView imageCover;

  public final CircularProgressIndicator progressRing;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Stores each view as given. buttonPrevious receives the view looked up as ibMiniPlayerLoop,
   * titleText the one looked up as tvMiniPlayerArtist, and subtitleText the one looked up as
   * tvMiniPlayerTrack.
   */
  public ViewMiniPlayerBinding(FrameLayout rootView,
      ImageButton ibMiniPlayerLoop, ImageButton ibMiniPlayerNext,
      ImageButton ibMiniPlayerPlayOrPause, LinearLayout llMiniPlayerControl,
      MaterialCardView mcpMiniPlayerCover, ImageView ivMiniPlayerCover,
      CircularProgressIndicator piMiniPlayerProgress,
      TextView tvMiniPlayerArtist, TextView tvMiniPlayerTrack) {
    this.rootView = rootView;
    this.buttonPrevious = ibMiniPlayerLoop;
    this.buttonNext = ibMiniPlayerNext;
    this.buttonPlayPause = ibMiniPlayerPlayOrPause;
    this.llMiniPlayerControl = llMiniPlayerControl;
    this.mcpMiniPlayerCover = mcpMiniPlayerCover;
    this.imageCover = ivMiniPlayerCover;
    this.progressRing = piMiniPlayerProgress;
    this.titleText = tvMiniPlayerArtist;
    this.subtitleText = tvMiniPlayerTrack;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach set to false, so the call returns the new root while a non-null parent
   * still supplies its layout params. A true attachToParent then adds the root by hand, which
   * needs a non-null parent or addView throws a NullPointerException.
   */
  public static ViewMiniPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.view_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewMiniPlayerBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still names the view that came back
      // null.
      id = ResourceIds.ibMiniPlayerLoop;
      ImageButton ibMiniPlayerLoop = ViewBindings.findChildViewById(rootView, id);
      if (ibMiniPlayerLoop == null) {
        break missingId;
      }

      id = ResourceIds.ibMiniPlayerNext;
      ImageButton ibMiniPlayerNext = ViewBindings.findChildViewById(rootView, id);
      if (ibMiniPlayerNext == null) {
        break missingId;
      }

      id = ResourceIds.ibMiniPlayerPlayOrPause;
      ImageButton ibMiniPlayerPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ibMiniPlayerPlayOrPause == null) {
        break missingId;
      }

      id = ResourceIds.llMiniPlayerControl;
      LinearLayout llMiniPlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (llMiniPlayerControl == null) {
        break missingId;
      }

      id = ResourceIds.mcpMiniPlayerCover;
      MaterialCardView mcpMiniPlayerCover = ViewBindings.findChildViewById(rootView, id);
      if (mcpMiniPlayerCover == null) {
        break missingId;
      }

      id = ResourceIds.ivMiniPlayerCover;
      ImageView ivMiniPlayerCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMiniPlayerCover == null) {
        break missingId;
      }

      id = ResourceIds.piMiniPlayerProgress;
      CircularProgressIndicator piMiniPlayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (piMiniPlayerProgress == null) {
        break missingId;
      }

      id = ResourceIds.tvMiniPlayerArtist;
      TextView tvMiniPlayerArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniPlayerArtist == null) {
        break missingId;
      }

      id = ResourceIds.tvMiniPlayerTrack;
      TextView tvMiniPlayerTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniPlayerTrack == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast needs the layout root to be a
      // FrameLayout, or a ClassCastException is thrown instead.
      return new ViewMiniPlayerBinding((FrameLayout) rootView, ibMiniPlayerLoop, ibMiniPlayerNext,
          ibMiniPlayerPlayOrPause, llMiniPlayerControl, mcpMiniPlayerCover, ivMiniPlayerCover,
          piMiniPlayerProgress, tvMiniPlayerArtist, tvMiniPlayerTrack);
    }
    // Runs only after a break. If, say, the first five views exist but ivMiniPlayerCover does not,
    // id holds ResourceIds.ivMiniPlayerCover, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
