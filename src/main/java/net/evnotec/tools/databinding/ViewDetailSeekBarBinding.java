/*
 * Binds view_detail_seek_bar: a LinearLayout root holding two AppCompatImageViews, a ThemeSeekBar
 * and two TextViews. inflate takes a parent, which may be null, and an attach flag, builds the
 * root and passes it to bind. bind resolves the five children by id in order and constructs the
 * binding only when all are present, otherwise throwing with the missing id's name.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.lib.theme.view.ThemeSeekBar;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ViewDetailSeekBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final ThemeSeekBar seekBar;

  @NonNull
  public final TextView startTime;

  /**
   * The parameter order matches bind's lookup order, so endTime comes last even though its field
   * is declared first.
   */
  public ViewDetailSeekBarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull ThemeSeekBar seekBar, @NonNull TextView startTime, @NonNull TextView endTime) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.seekBar = seekBar;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and later attached by addView, which
    // throws NullPointerException for a null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.view_detail_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailSeekBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so a break reports the earliest absent view. For example,
    // with left_icon and right_icon present but seekBar missing, the message names seekBar.
    missingId: {
      id = ResourceIds.left_icon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.right_icon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIds.seekBar;
      // The view under this id must be a ThemeSeekBar; any other widget type raises
      // ClassCastException at this assignment.
      ThemeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ResourceIds.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = ResourceIds.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a LinearLayout.
      return new ViewDetailSeekBarBinding((LinearLayout) rootView, leftIcon, rightIcon, seekBar,
          startTime, endTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
