/*
 * Binds the edit content layout: a LinearLayout root and six children covering an avatar, an edit
 * field, a hint, a save control, a title and its bar. The inflate overloads produce the tree, and
 * bind resolves the children one by one by ID. It returns a binding only when all six exist and
 * otherwise throws a NullPointerException naming the first absent ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * References are fixed at bind time; the title TextView and its titleBar container are held
 * separately even though they are separate lookups in the same tree.
 */
public final class ActivityEditContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final AccessibilityTextButton save;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Arguments map to fields by position only; hintText and title share the type TextView, so
   * swapping them goes unnoticed by the compiler.
   */
  public ActivityEditContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull EditText editContent, @NonNull TextView hintText,
      @NonNull AccessibilityTextButton save, @NonNull TextView title,
      @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.editContent = editContent;
    this.hintText = hintText;
    this.save = save;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the root that bind expects to
    // cast.
    View root = inflater.inflate(LayoutIds.activity_edit_content, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this addView call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, so on a break id identifies exactly the view that
    // was not found.
    missingId: {
      id = ResourceIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.editContent;
      EditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = ResourceIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.save;
      // The result is cast to AccessibilityTextButton on assignment; a different view class under
      // this ID throws ClassCastException, not the missing-view error.
      AccessibilityTextButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = ResourceIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all six checks pass; the root must be a LinearLayout.
      return new ActivityEditContentBinding((LinearLayout) rootView, avatar, editContent,
          hintText, save, title, titleBar);
    }
    // With avatar present but editContent absent, id equals ResourceIds.editContent, and that is
    // the name the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
