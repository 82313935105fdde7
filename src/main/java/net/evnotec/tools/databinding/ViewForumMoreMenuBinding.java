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

import resources.ResourceIds;
import resources.ResourceIds2;

/**
 * Holds the five menu buttons of view_forum_more_menu, all AccessibilityTextButton children of a
 * LinearLayout root.
 */
public final class ViewForumMoreMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AccessibilityTextButton btnNetDisk;

  @NonNull
  public final AccessibilityTextButton btnPost;

  @NonNull
  public final AccessibilityTextButton btnPostStatistics;

  @NonNull
  public final AccessibilityTextButton btnRefresh;

  @NonNull
  public final AccessibilityTextButton btnShare;

  /**
   * The field order matches the bind() lookup order. Swapping two arguments of the same type would
   * compile but bind the wrong buttons.
   */
  public ViewForumMoreMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AccessibilityTextButton btnNetDisk, @NonNull AccessibilityTextButton btnPost,
      @NonNull AccessibilityTextButton btnPostStatistics, @NonNull AccessibilityTextButton btnRefresh,
      @NonNull AccessibilityTextButton btnShare) {
    this.rootView = rootView;
    this.btnNetDisk = btnNetDisk;
    this.btnPost = btnPost;
    this.btnPostStatistics = btnPostStatistics;
    this.btnRefresh = btnRefresh;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewForumMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewForumMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds2.view_forum_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewForumMoreMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.btn_net_disk;
      AccessibilityTextButton btnNetDisk = ViewBindings.findChildViewById(rootView, id);
      if (btnNetDisk == null) {
        break missingId;
      }

      id = ResourceIds.btn_post;
      AccessibilityTextButton btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = ResourceIds.btn_post_statistics;
      AccessibilityTextButton btnPostStatistics = ViewBindings.findChildViewById(rootView, id);
      if (btnPostStatistics == null) {
        break missingId;
      }

      id = ResourceIds.btn_refresh;
      AccessibilityTextButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = ResourceIds.btn_share;
      AccessibilityTextButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ViewForumMoreMenuBinding((LinearLayout) rootView, btnNetDisk, btnPost,
          btnPostStatistics, btnRefresh, btnShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
