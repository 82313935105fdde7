/*
 * Binds the music settings fragment layout: a LinearLayout root with a back ImageView, four option
 * LinearLayouts, five TextViews and a footer LinearLayout. inflate builds the tree from
 * LayoutIds.fragmentMusicSettings and passes its root to bind. bind looks up the eleven children
 * one by one and stops at the first that is absent, throwing with that id's resource name. A
 * successful bind yields twelve final fields that all refer into that one tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class FragmentMusicSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final LinearLayout firstOption;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final LinearLayout fourthOption;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final LinearLayout secondOption;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final LinearLayout thirdOption;

  /**
   * Options come before labels and footerLayout comes last, matching the lookup order in bind. The
   * assignments below follow a different order, so check each parameter against its field when
   * editing.
   */
  public FragmentMusicSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayout firstOption,
      @NonNull LinearLayout secondOption, @NonNull LinearLayout thirdOption,
      @NonNull LinearLayout fourthOption, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel, @NonNull TextView fifthLabel,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fifthLabel = fifthLabel;
    this.firstLabel = firstLabel;
    this.firstOption = firstOption;
    this.footerLayout = footerLayout;
    this.fourthLabel = fourthLabel;
    this.fourthOption = fourthOption;
    this.secondLabel = secondLabel;
    this.secondOption = secondOption;
    this.thirdLabel = thirdLabel;
    this.thirdOption = thirdOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout params; it must be non-null when attachToParent is
    // true because addView is called on it.
    View root = inflater.inflate(LayoutIds.fragmentMusicSettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break id holds the one that failed. For
    // example, if the layout lacks thirdOption, the three lookups before it succeed, id equals
    // ViewIds.thirdOption, and the later options and labels are never searched.
    missingId: {
      id = ViewIds.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.firstOption;
      LinearLayout firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = ViewIds.secondOption;
      LinearLayout secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = ViewIds.thirdOption;
      LinearLayout thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      id = ViewIds.fourthOption;
      LinearLayout fourthOption = ViewBindings.findChildViewById(rootView, id);
      if (fourthOption == null) {
        break missingId;
      }

      // Labels are looked up only after all four options; reordering these blocks changes which id
      // is reported when several views are missing, not the result on success.
      id = ViewIds.firstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.secondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.thirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.fourthLabel;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // fifthLabel is resolved from the headerText id.
      id = ViewIds.headerText;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor, which puts options before labels; swapping two
      // arguments of the same type would still compile and bind the wrong views.
      return new FragmentMusicSettingsBinding((LinearLayout) rootView, backButton, firstOption,
          secondOption, thirdOption, fourthOption, firstLabel, secondLabel, thirdLabel,
          fourthLabel, fifthLabel, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
