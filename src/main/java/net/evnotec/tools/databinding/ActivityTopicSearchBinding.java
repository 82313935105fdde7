/*
 * Binds the topic search layout. inflate builds the tree from LayoutIds.activity_topic_search and
 * hands it to bind. bind finds seven views under the LinearLayout root, among them a text input, a
 * result RecyclerView, an emptyText view and a search button, and packs them into one immutable
 * object. bind is also the entry point for a tree the caller already holds, and it throws rather
 * than return a partial binding.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityTopicSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * This field is typed as plain View, so any view class under the dividerView id is accepted
   * without a cast failure.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final AccessibilityTextButton searchButton;

  /**
   * Parameter order is bind's lookup order, which puts searchInput before emptyText, unlike the
   * field order.
   */
  public ActivityTopicSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView leftImage, @NonNull ImageView rightImage, @NonNull View dividerView,
      @NonNull AppCompatEditText searchInput, @NonNull TextView emptyText,
      @NonNull RecyclerView resultList, @NonNull AccessibilityTextButton searchButton) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.dividerView = dividerView;
    this.emptyText = emptyText;
    this.resultList = resultList;
    this.searchInput = searchInput;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree unattached, and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params. attachToParent true requires a non-null parent, as
    // addView is called on it directly.
    View root = inflater.inflate(LayoutIds.activity_topic_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so a break reports the first absent view. With leftImage
    // present and topic_right_image absent, nothing after it is searched and topic_right_image is
    // reported.
    missingId: {
      id = ResourceIds.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      // rightImage is looked up under topic_right_image, and the later fields under search_input,
      // empty_text, result_list and search_button, not under their field names.
      id = ResourceIds.topic_right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = ResourceIds.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds.search_input;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ResourceIds.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.search_button;
      AccessibilityTextButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ActivityTopicSearchBinding((LinearLayout) rootView, leftImage, rightImage,
          dividerView, searchInput, emptyText, resultList, searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
