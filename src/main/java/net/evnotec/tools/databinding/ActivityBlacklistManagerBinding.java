/*
 * Binds the blacklist manager layout, a LinearLayout root with nine required views. It covers the
 * back image, the content area, add and remove buttons, empty text, the list, a select-all check
 * box, a count text and a footer layout. `inflate` inflates the resource and passes the root to
 * `bind`. `bind` resolves the nine views in a fixed order and builds the holder only if all are
 * present. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class ActivityBlacklistManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AccessibilityTextButton addButton;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView blacklistList;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final AccessibilityTextButton removeButton;

  @NonNull
  public final CheckBox selectAllCheckBox;

  /**
   * Parameters follow lookup order in `bind`, from backImage to footerLayout, not field
   * declaration order; passing two same-typed views swapped, such as addButton and removeButton,
   * would compile silently.
   */
  public ActivityBlacklistManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backImage, @NonNull ConstraintLayout contentLayout,
      @NonNull AccessibilityTextButton addButton, @NonNull TextView emptyText,
      @NonNull RecyclerView blacklistList, @NonNull AccessibilityTextButton removeButton,
      @NonNull CheckBox selectAllCheckBox, @NonNull TextView countText,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.backImage = backImage;
    this.blacklistList = blacklistList;
    this.countText = countText;
    this.contentLayout = contentLayout;
    this.emptyText = emptyText;
    this.footerLayout = footerLayout;
    this.removeButton = removeButton;
    this.selectAllCheckBox = selectAllCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlacklistManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlacklistManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so `bind` receives the layout root itself; attaching is done by
    // addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(ResourceIds2.activity_blacklist_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlacklistManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = ResourceIds.blacklist_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Each generic lookup is cast to the variable's type on assignment, so a view of the wrong
      // class under an ID throws ClassCastException instead of the missing-view error.
      id = ResourceIds.add_button;
      AccessibilityTextButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = ResourceIds.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The list is found under entry_list, the same ID as the all-entries list.
      id = ResourceIds.entry_list;
      RecyclerView blacklistList = ViewBindings.findChildViewById(rootView, id);
      if (blacklistList == null) {
        break missingId;
      }

      id = ResourceIds.remove_button;
      AccessibilityTextButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = ResourceIds.select_all_check_box;
      CheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      // countText is found under the title_text ID.
      id = ResourceIds.title_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // footerLayout is found under the toolbar ID and must be a LinearLayout there; it is the
      // last lookup, so it is reported missing only if the eight before it exist.
      id = ResourceIds.toolbar;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter order exactly.
      return new ActivityBlacklistManagerBinding((LinearLayout) rootView, backImage, contentLayout,
          addButton, emptyText, blacklistList, removeButton, selectAllCheckBox, countText,
          footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
