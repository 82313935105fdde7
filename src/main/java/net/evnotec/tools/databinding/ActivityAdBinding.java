/*
 * Gives typed access to the eleven named views of the activity_ad layout under a FrameLayout root,
 * including a PlayerView from ExoPlayer's UI library. inflate creates the tree and passes its root
 * to bind, which can also take a root inflated elsewhere. bind checks the views one by one in a
 * fixed order. It either returns a binding that holds all of them or throws for the first one it
 * cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import net.evnotec.tools.R;

public final class ActivityAdBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout adAfter;

  @NonNull
  public final ConstraintLayout bottomAdView;

  @NonNull
  public final TextView buttonGo;

  @NonNull
  public final TextView buttonGoAfter;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentAfter;

  @NonNull
  public final TextView duration;

  @NonNull
  public final PlayerView playView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleAfter;

  /**
   * Stores the already resolved views unchanged and does no lookup or null check of its own, so
   * bind is the route that enforces the non-null contract.
   */
  public ActivityAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adAfter,
      @NonNull ConstraintLayout bottomAdView, @NonNull TextView buttonGo,
      @NonNull TextView buttonGoAfter, @NonNull ImageView close, @NonNull TextView content,
      @NonNull TextView contentAfter, @NonNull TextView duration, @NonNull PlayerView playView,
      @NonNull TextView title, @NonNull TextView titleAfter) {
    this.rootView = rootView;
    this.adAfter = adAfter;
    this.bottomAdView = bottomAdView;
    this.buttonGo = buttonGo;
    this.buttonGoAfter = buttonGoAfter;
    this.close = close;
    this.content = content;
    this.contentAfter = contentAfter;
    this.duration = duration;
    this.playView = playView;
    this.title = title;
    this.titleAfter = titleAfter;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent but is never attached by the inflater, so the
    // returned view is the layout root and not the parent. Attaching happens only in the explicit
    // addView step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id pointing at the first
    // view that was not found.
    missingId: {
      id = R.id.adAfter;
      FrameLayout adAfter = rootView.findViewById(id);
      if (adAfter == null) {
        break missingId;
      }

      id = R.id.bottomAdView;
      ConstraintLayout bottomAdView = rootView.findViewById(id);
      if (bottomAdView == null) {
        break missingId;
      }

      id = R.id.buttonGo;
      TextView buttonGo = rootView.findViewById(id);
      if (buttonGo == null) {
        break missingId;
      }

      id = R.id.buttonGoAfter;
      TextView buttonGoAfter = rootView.findViewById(id);
      if (buttonGoAfter == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentAfter;
      TextView contentAfter = rootView.findViewById(id);
      if (contentAfter == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.playView;
      // findViewById is generic, so a view of a different class under this ID raises
      // ClassCastException at this assignment, not the missing-ID exception.
      PlayerView playView = rootView.findViewById(id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleAfter;
      TextView titleAfter = rootView.findViewById(id);
      if (titleAfter == null) {
        break missingId;
      }

      return new ActivityAdBinding((FrameLayout) rootView, adAfter, bottomAdView, buttonGo,
          buttonGoAfter, close, content, contentAfter, duration, playView, title, titleAfter);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name, resolved
    // against the root's resources. For example, it gives package:id/playView when the player view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
