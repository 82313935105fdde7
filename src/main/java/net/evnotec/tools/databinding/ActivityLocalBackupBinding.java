/*
 * Binds the activity_local_backup layout, a LinearLayout root holding a title and two buttons, to
 * typed fields. inflate creates the view tree and passes it to bind. bind looks up
 * backup_title_view, backup_button and restore_button in that order and throws at the first one
 * that is absent. The constructor takes title, backup, restore, unlike the field order, so bind's
 * call follows the constructor.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ViewIds;
import resources.LayoutIds;

public final class ActivityLocalBackupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AccessibilityTextButton restoreButton;

  @NonNull
  public final AccessibilityTextButton backupButton;

  /**
   * Found under backup_title_view.
   */
  @NonNull
  public final TextView titleView;

  /**
   * The two AccessibilityTextButton parameters share a type, so swapping backupButton and
   * restoreButton would still compile.
   */
  public ActivityLocalBackupBinding(@NonNull LinearLayout rootLayout, @NonNull TextView titleView,
      @NonNull AccessibilityTextButton backupButton,
      @NonNull AccessibilityTextButton restoreButton) {
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.backupButton = backupButton;
    this.restoreButton = restoreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLocalBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(LayoutIds.activity_local_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalBackupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves id set to the missing view, so the code after the block can name it.
    missingId: {
      id = ViewIds.backup_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.backup_button;
      AccessibilityTextButton backupButton = ViewBindings.findChildViewById(rootView, id);
      if (backupButton == null) {
        break missingId;
      }

      id = ViewIds.restore_button;
      AccessibilityTextButton restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityLocalBackupBinding((LinearLayout) rootView, titleView, backupButton,
          restoreButton);
    }
    // Only the first missing id is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
