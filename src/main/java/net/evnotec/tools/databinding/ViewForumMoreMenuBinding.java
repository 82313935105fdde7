/*
 * Binds view_forum_more_menu. inflate builds the layout, optionally adds it to a parent, and
 * passes the root to bind. bind resolves each button by id and stores it in a final field. Four of
 * the child ids come from ResourceIds2, the same class that holds the layout id, and one comes
 * from ViewIds. When a child is missing, the lookups stop and a NullPointerException is thrown
 * carrying that id's resource name.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ViewIds;
import resources.ResourceIds2;

/**
 * Holds the five menu buttons of view_forum_more_menu, all AccessibilityTextButton children of a
 * LinearLayout root. The fifth button is the profile entry: its id is the one onMenuAction compares.
 */
public final class ViewForumMoreMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AccessibilityTextButton secondButton;

  @NonNull
  public final AccessibilityTextButton fourthButton;

  @NonNull
  public final AccessibilityTextButton thirdButton;

  @NonNull
  public final AccessibilityTextButton fifthButton;

  @NonNull
  public final AccessibilityTextButton convention;

  /**
   * Arguments are taken in lookup order (secondButton, fourthButton, thirdButton, fifthButton,
   * convention), so fourthButton comes before thirdButton; passing them in numeric order would put
   * each view into the other's field.
   */
  public ViewForumMoreMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AccessibilityTextButton secondButton, @NonNull AccessibilityTextButton fourthButton,
      @NonNull AccessibilityTextButton thirdButton, @NonNull AccessibilityTextButton fifthButton,
      @NonNull AccessibilityTextButton convention) {
    this.rootView = rootView;
    this.secondButton = secondButton;
    this.fourthButton = fourthButton;
    this.thirdButton = thirdButton;
    this.fifthButton = fifthButton;
    this.convention = convention;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewForumMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewForumMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the menu's own root; attaching is done
    // separately by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.view_forum_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewForumMoreMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id the exception names: if both third_button and convention are
    // absent, the break happens at third_button and that name is reported.
    missingId: {
      id = ResourceIds2.second_button;
      AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds2.fourth_button;
      AccessibilityTextButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ResourceIds2.third_button;
      AccessibilityTextButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // This is the only lookup whose id comes from ViewIds rather than ResourceIds2.
      id = ViewIds.profile;
      AccessibilityTextButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = ResourceIds2.convention;
      AccessibilityTextButton convention = ViewBindings.findChildViewById(rootView, id);
      if (convention == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewForumMoreMenuBinding((LinearLayout) rootView, secondButton, fourthButton,
          thirdButton, fifthButton, convention);
    }
    // This line is reached only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
