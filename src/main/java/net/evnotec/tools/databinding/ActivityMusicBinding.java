/*
 * Binds the activity_music layout, a ConstraintLayout root holding a frame, a MiniPlayerView and a
 * FragmentContainerView, to typed references. inflate expands ResourceIds2.activity_music and
 * hands the root to bind, which looks up the three views in order. If one is missing, bind throws
 * a NullPointerException naming that id; otherwise it builds the binding with the root cast to
 * ConstraintLayout.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.music.ui.player.MiniPlayerView;

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * 音乐界面
 */
public final class ActivityMusicBinding implements ViewBinding {

  /**
   * 根布局
   */
  public final ConstraintLayout rootLayout;

  /**
   * Looked up by ResourceIds.music_frame_layout, not the frame_layout id that the main, medicine
   * book and metronome bindings use.
   */
  public final FrameLayout frameLayout;

  public final MiniPlayerView miniPlayerView;

  public final FragmentContainerView fragmentContainer;

  public ActivityMusicBinding(ConstraintLayout rootLayout, FrameLayout frameLayout,
      MiniPlayerView miniPlayerView, FragmentContainerView fragmentContainer) {
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.miniPlayerView = miniPlayerView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  @NonNull
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is true, addView below does it and
    // needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.activity_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Example: if music_mini_player is absent, the frame lookup succeeds and the second lookup
    // breaks out with id set to music_mini_player. The fragment container is never searched.
    missingId: {
      id = ResourceIds.music_frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.music_mini_player;
      MiniPlayerView miniPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerView == null) {
        break missingId;
      }

      id = ResourceIds.music_fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityMusicBinding((ConstraintLayout) rootView, frameLayout, miniPlayerView,
          fragmentContainer);
    }
    // The resource name of the failed id becomes the suffix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
