package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceLayouts;

/**
 * Holds the views of the activity_book_read layout. There are sixteen required child views plus
 * the root, and each must be present for bind to succeed.
 */
public final class ActivityBookReadBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout headerLayout;

  public final AppCompatTextView titleText;

  public final LinearLayout contentLayout;

  public final TextView pageText;

  public final AppCompatTextView prevText;

  public final AppCompatTextView nextText;

  public final RecyclerView chapterList;

  public final TextView progressText;

  public final AppCompatSeekBar progressBar;

  public final LinearLayout controlLayout;

  public final AppCompatTextView settingsText;

  public final AccessibilityTextButton previousButton;

  public final AccessibilityTextButton nextButton;

  public final AppCompatTextView menuText;

  public final AppCompatTextView pageNumberText;

  public final AppCompatTextView footerText;

  public ActivityBookReadBinding(LinearLayout rootView,
      LinearLayout headerLayout, AppCompatTextView titleText,
      LinearLayout contentLayout, TextView pageText,
      AppCompatTextView prevText, AppCompatTextView nextText,
      RecyclerView chapterList, TextView progressText,
      AppCompatSeekBar progressBar, LinearLayout controlLayout,
      AppCompatTextView settingsText, AccessibilityTextButton previousButton,
      AccessibilityTextButton nextButton, AppCompatTextView menuText,
      AppCompatTextView pageNumberText, AppCompatTextView footerText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.pageText = pageText;
    this.prevText = prevText;
    this.nextText = nextText;
    this.chapterList = chapterList;
    this.progressText = progressText;
    this.progressBar = progressBar;
    this.controlLayout = controlLayout;
    this.settingsText = settingsText;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.menuText = menuText;
    this.pageNumberText = pageNumberText;
    this.footerText = footerText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityBookReadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for its layout params but never attached by the inflater
   * itself. With attachToParent true, parent must not be null, or addView throws.
   */
  public static ActivityBookReadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.activity_book_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of activity_book_read; any other root type makes the
   * cast when building the binding throw ClassCastException.
   */
  public static ActivityBookReadBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent the exception reports
      // the earliest one in this sequence, not all of them.
      id = ResourceIds.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.pageText;
      TextView pageText = ViewBindings.findChildViewById(rootView, id);
      if (pageText == null) {
        break missingId;
      }

      id = ResourceIds.prevText;
      AppCompatTextView prevText = ViewBindings.findChildViewById(rootView, id);
      if (prevText == null) {
        break missingId;
      }

      id = ResourceIds.nextText;
      AppCompatTextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = ResourceIds.chapterList;
      // chapterList, progressBar and the two AccessibilityTextButton lookups are typed. A view
      // with the matching ID but an incompatible class fails with a ClassCastException here rather
      // than with the missing-view message.
      RecyclerView chapterList = ViewBindings.findChildViewById(rootView, id);
      if (chapterList == null) {
        break missingId;
      }

      id = ResourceIds.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      AppCompatSeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.controlLayout;
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = ResourceIds.settingsText;
      AppCompatTextView settingsText = ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      id = ResourceIds.previousButton;
      AccessibilityTextButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = ResourceIds.nextButton;
      AccessibilityTextButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ResourceIds.menuText;
      AppCompatTextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      id = ResourceIds.pageNumberText;
      AppCompatTextView pageNumberText = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberText == null) {
        break missingId;
      }

      id = ResourceIds.footerText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Only reached after all sixteen lookups returned non-null views.
      return new ActivityBookReadBinding((LinearLayout) rootView, headerLayout, titleText,
          contentLayout, pageText, prevText, nextText, chapterList, progressText, progressBar,
          controlLayout, settingsText, previousButton, nextButton, menuText, pageNumberText,
          footerText);
    }
    // id is left at the ID whose lookup returned null, because each break happens right after id
    // is set and before the next assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
