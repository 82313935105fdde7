/*
 * Builds an immutable holder for the recognize-history screen's view tree. inflate creates the
 * tree from ResourceIds2.fragment_recongnize_history and passes its root to bind. bind looks up
 * seven children by id and passes them, with the root, to the constructor. Callers that already
 * hold the tree can call bind directly, so both entry points share the same lookup path. All
 * fields are final and set once, so a binding never changes after it is built. A missing child
 * stops construction with an exception rather than giving a partly filled binding.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class FragmentRecongnizeHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final AccessibilityTextButton firstButton;

  @NonNull
  public final AccessibilityTextButton secondButton;

  @NonNull
  public final AccessibilityTextButton thirdButton;

  /**
   * Found under the shared id name ResourceIds.text_view. The search covers only this root's tree,
   * so other layouts that reuse the name do not interfere.
   */
  @NonNull
  public final TextView emptyList;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CheckBox checkBox;

  public FragmentRecongnizeHistoryBinding(@NonNull LinearLayout rootView,
                                          @NonNull ConstraintLayout bottomView,
                                          @NonNull AccessibilityTextButton firstButton,
                                          @NonNull AccessibilityTextButton secondButton,
                                          @NonNull AccessibilityTextButton thirdButton,
                                          @NonNull TextView emptyList, @NonNull RecyclerView list,
                                          @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.emptyList = emptyList;
    this.list = list;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecongnizeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply the layout
    // parameters, while the actual add happens only below when requested. A true attachToParent
    // with a null parent fails at parent.addView.
    View root = inflater.inflate(ResourceIds2.fragment_recongnize_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecongnizeHistoryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each step stores the id before searching and leaves the block on the first null, so reaching
    // the return proves that all seven views exist. For example, if the constraint layout and the
    // first button are present but the second button is not, control exits with id still set to
    // history_second_button.
    missingId: {
      id = ResourceIds.history_constraint_layout;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = ResourceIds.history_first_button;
      AccessibilityTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.history_second_button;
      AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.history_third_button;
      AccessibilityTextButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.text_view;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.history_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentRecongnizeHistoryBinding((LinearLayout) rootView, bottomView,
          firstButton, secondButton, thirdButton, emptyList, list, checkBox);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    // An id the resources do not know makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
