/*
 * Binds the music selection bar: a label, a button and a select-all check box. bind finds them
 * under the inflated root and returns them with the LinearLayout root, or throws naming the first
 * missing id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.lib.theme.view.ThemeCheckBox;
import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ViewSelectActionBarMusicBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatTextView labelText;

  public final AccessibilityTextButton musicButton;

  public final ThemeCheckBox cbSelectedAll;

  /**
   * labelText holds the view found as btn_label, musicButton the one found as btn_manage, and
   * cbSelectedAll the one found as select_box.
   */
  public ViewSelectActionBarMusicBinding(LinearLayout rootView,
      AppCompatTextView btnLabel, AccessibilityTextButton btnMusic,
      ThemeCheckBox selectBox) {
    this.rootView = rootView;
    this.labelText = btnLabel;
    this.musicButton = btnMusic;
    this.cbSelectedAll = selectBox;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates LayoutIds.view_select_action_bar_music without attaching, adds it to parent when
   * asked, then binds the result.
   */
  public static ViewSelectActionBarMusicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.view_select_action_bar_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSelectActionBarMusicBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run label, then button, then check box. id tracks the current one so a break
      // reports it, for example btn_manage when only the label exists.
      id = ResourceIds.btn_label;
      AppCompatTextView btnLabel = ViewBindings.findChildViewById(rootView, id);
      if (btnLabel == null) {
        break missingId;
      }

      id = ResourceIds.btn_manage;
      AccessibilityTextButton btnMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMusic == null) {
        break missingId;
      }

      id = ResourceIds.select_box;
      ThemeCheckBox selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      return new ViewSelectActionBarMusicBinding((LinearLayout) rootView, btnLabel, btnMusic,
          selectBox);
    }
    // Converts the stored id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
