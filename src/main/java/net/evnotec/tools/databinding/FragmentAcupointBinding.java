/*
 * Wraps an inflated acupoint screen layout, holding typed references to ten required child views
 * alongside its ConstraintLayout root. Callers either use inflate, which inflates the layout and
 * hands the result to bind, or call bind directly on an existing view tree. bind looks up each
 * child by id in a fixed order and throws NullPointerException naming the first id it cannot find,
 * so a constructed instance always holds non-null views. The references are fixed at construction
 * and point into the live view hierarchy.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class FragmentAcupointBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout adContainer;

  public final ImageView firstImage;

  public final ImageView clearText;

  public final AppCompatEditText editText;

  public final TextView emptySearchList;

  public final RecyclerView recyclerView;

  public final ConstraintLayout listContainer;

  public final LinearLayout searchContainer;

  public final RecyclerView searchList;

  public final ConstraintLayout bottomLayout;

  /**
   * Several parameters are stored under other field names: frameLayout becomes adContainer,
   * secondImage becomes clearText, titleText becomes emptySearchList, contentLayout becomes
   * listContainer, linearLayout becomes searchContainer and secondRecyclerView becomes searchList.
   */
  public FragmentAcupointBinding(ConstraintLayout rootView,
      FrameLayout frameLayout, ImageView firstImage,
      ImageView secondImage, AppCompatEditText editText,
      TextView titleText, RecyclerView recyclerView,
      ConstraintLayout contentLayout, LinearLayout linearLayout,
      RecyclerView secondRecyclerView, ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.adContainer = frameLayout;
    this.firstImage = firstImage;
    this.clearText = secondImage;
    this.editText = editText;
    this.emptySearchList = titleText;
    this.recyclerView = recyclerView;
    this.listContainer = contentLayout;
    this.searchContainer = linearLayout;
    this.searchList = secondRecyclerView;
    this.bottomLayout = bottomLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentAcupointBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the inflater returns the layout's own root rather than
    // parent, which is what bind needs, while parent still supplies layout parameters; attaching
    // is then done by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIds2.fragmentAcupoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAcupointBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first writes its id into id, so a null result breaks out with id naming that
    // view; e.g. if the frame and first image are found but acupointSecondImage is not, the third
    // check breaks with id equal to acupointSecondImage.
    missingId: {
      id = ResourceIds.acupointFrame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.acupointSecondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ResourceIds.acupointTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.acupointLinearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.secondRecyclerView;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentAcupointBinding((ConstraintLayout) rootView, frameLayout, firstImage,
          secondImage, editText, titleText, recyclerView, contentLayout, linearLayout,
          secondRecyclerView, bottomLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
