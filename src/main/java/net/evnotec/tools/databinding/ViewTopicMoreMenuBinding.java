/*
 * Gives typed access to a menu of six buttons. inflate builds LayoutIds.view_topic_more_menu,
 * optionally attaches it, and passes the root to bind. bind finds each button by id in a fixed
 * order and returns them with the LinearLayout root, or throws naming the first id it could not
 * find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * All seven fields are final and set once by the constructor; bind passes it views found under a
 * single root.
 */
public final class ViewTopicMoreMenuBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AccessibilityTextButton btnBuild;

  public final AccessibilityTextButton btnCommunityManuscript;

  public final AccessibilityTextButton btnDraft;

  public final AccessibilityTextButton btnMy;

  public final AccessibilityTextButton btnEvnotec;

  public final AccessibilityTextButton btnTopics;

  public ViewTopicMoreMenuBinding(LinearLayout rootView,
      AccessibilityTextButton btnBuild,
      AccessibilityTextButton btnCommunityManuscript,
      AccessibilityTextButton btnDraft, AccessibilityTextButton btnMy,
      AccessibilityTextButton btnEvnotec, AccessibilityTextButton btnTopics) {
    this.rootView = rootView;
    this.btnBuild = btnBuild;
    this.btnCommunityManuscript = btnCommunityManuscript;
    this.btnDraft = btnDraft;
    this.btnMy = btnMy;
    this.btnEvnotec = btnEvnotec;
    this.btnTopics = btnTopics;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root stays detached and gets no parent
   * layout params.
   */
  public static ViewTopicMoreMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewTopicMoreMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root itself is returned. Attaching follows only when asked and
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.view_topic_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTopicMoreMenuBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it on the button that was not found.
      id = ResourceIds.btn_build;
      AccessibilityTextButton btnBuild = ViewBindings.findChildViewById(rootView, id);
      if (btnBuild == null) {
        break missingId;
      }

      id = ResourceIds.btn_community_manuscript;
      AccessibilityTextButton btnCommunityManuscript = ViewBindings.findChildViewById(rootView, id);
      if (btnCommunityManuscript == null) {
        break missingId;
      }

      id = ResourceIds.btn_draft;
      AccessibilityTextButton btnDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnDraft == null) {
        break missingId;
      }

      id = ResourceIds.btn_my;
      AccessibilityTextButton btnMy = ViewBindings.findChildViewById(rootView, id);
      if (btnMy == null) {
        break missingId;
      }

      id = ResourceIds.btn_evnotec;
      AccessibilityTextButton btnEvnotec = ViewBindings.findChildViewById(rootView, id);
      if (btnEvnotec == null) {
        break missingId;
      }

      id = ResourceIds.btn_topics;
      AccessibilityTextButton btnTopics = ViewBindings.findChildViewById(rootView, id);
      if (btnTopics == null) {
        break missingId;
      }

      // Reached only when all six buttons exist; the cast requires a LinearLayout root.
      return new ViewTopicMoreMenuBinding((LinearLayout) rootView, btnBuild,
          btnCommunityManuscript, btnDraft, btnMy, btnEvnotec, btnTopics);
    }
    // For instance, with btn_build through btn_my found but btn_evnotec absent, id is
    // ResourceIds.btn_evnotec and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
