package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The controls that relate to the media playback.
 */
public final class ExoPlayerControlViewBinding implements ViewBinding {
  /**
   * The root field is not final, so getRoot returns whatever LinearLayout was last assigned to it.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
