/*
 * Gives typed, final references to six views of the poetry detail layout and its LinearLayout
 * root. inflate builds the tree and hands the root to bind. bind looks up each view by id in order
 * and throws, naming the first absent id, unless all six are found. The constructor's parameter
 * names follow the ids while the fields use other names, so a view's id and the field holding it
 * differ.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityPoetryDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as an ImageView and filled from the header_image view.
   */
  @NonNull
  public final ImageView firstButton;

  @NonNull
  public final AccessibilityTextButton secondButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from the more_button view.
   */
  @NonNull
  public final Button note;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Maps parameters to fields by position: headerImage goes to firstButton, playButton to
   * secondButton, contentList to recyclerView and moreButton to note. titleText and titleLayout
   * keep their names.
   */
  public ActivityPoetryDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerImage,
      @NonNull AccessibilityTextButton playButton, @NonNull RecyclerView contentList,
      @NonNull Button moreButton, @NonNull TextView titleText, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.firstButton = headerImage;
    this.secondButton = playButton;
    this.recyclerView = contentList;
    this.note = moreButton;
    this.titleText = titleText;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPoetryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoetryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the layout root. Attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_poetry_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoetryDetailBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still set to the missing view's id, so the exception
    // names the first absent view in this order.
    missingId: {
      id = ResourceIds.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ResourceIds.play_button;
      AccessibilityTextButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = ResourceIds.content_list;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = ResourceIds.more_button;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Cast after every lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityPoetryDetailBinding((LinearLayout) rootView, headerImage, playButton,
          contentList, moreButton, titleText, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
