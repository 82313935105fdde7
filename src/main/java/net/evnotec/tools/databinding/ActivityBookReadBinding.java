/*
 * Holds typed references to the sixteen required views of the activity_book_read layout, with a
 * LinearLayout root. inflate builds the view tree from that layout and hands the root to bind.
 * bind finds each view by ID in a fixed sequence and returns a binding only when all sixteen are
 * present; otherwise it throws a NullPointerException naming the first missing ID. The constructor
 * just stores what it is given, so code that builds a binding directly skips these lookups.
 */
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

public final class ActivityBookReadBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout selectActionBar;

  public final AppCompatTextView chapters;

  public final LinearLayout exitSearchModeBar;

  public final TextView loading;

  public final AppCompatTextView listen;

  public final AppCompatTextView bookmarks;

  public final RecyclerView paragraphList;

  public final TextView recognizeProcess;

  public final AppCompatSeekBar chapterProgress;

  public final LinearLayout llBottomProgress;

  public final AppCompatTextView more;

  /**
   * Declared with the app's own AccessibilityTextButton type, so the layout must place that class
   * or a subclass under the prevChapter ID; nextChapter has the same requirement.
   */
  public final AccessibilityTextButton prevChapter;

  public final AccessibilityTextButton nextChapter;

  public final AppCompatTextView progressToggle;

  public final AppCompatTextView exitSearch;

  public final AppCompatTextView searchResults;

  /**
   * The constructor checks nothing: nulls or views from another layout are stored as given, and
   * only bind verifies that each view exists.
   */
  public ActivityBookReadBinding(LinearLayout rootView,
      LinearLayout selectActionBar, AppCompatTextView chapters,
      LinearLayout exitSearchModeBar, TextView loading,
      AppCompatTextView listen, AppCompatTextView bookmarks,
      RecyclerView paragraphList, TextView recognizeProcess,
      AppCompatSeekBar chapterProgress, LinearLayout llBottomProgress,
      AppCompatTextView more, AccessibilityTextButton prevChapter,
      AccessibilityTextButton nextChapter, AppCompatTextView progressToggle,
      AppCompatTextView exitSearch, AppCompatTextView searchResults) {
    this.rootView = rootView;
    this.selectActionBar = selectActionBar;
    this.chapters = chapters;
    this.exitSearchModeBar = exitSearchModeBar;
    this.loading = loading;
    this.listen = listen;
    this.bookmarks = bookmarks;
    this.paragraphList = paragraphList;
    this.recognizeProcess = recognizeProcess;
    this.chapterProgress = chapterProgress;
    this.llBottomProgress = llBottomProgress;
    this.more = more;
    this.prevChapter = prevChapter;
    this.nextChapter = nextChapter;
    this.progressToggle = progressToggle;
    this.exitSearch = exitSearch;
    this.searchResults = searchResults;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and no attach, so the returned root is not part of
   * any hierarchy until the caller adds it, for example with setContentView.
   */
  public static ActivityBookReadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBookReadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the returned view equal to
    // the layout's own root rather than parent, which bind needs for its cast. When attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(ResourceLayouts.activity_book_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBookReadBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A break skips the return and lands on the throw with id still naming the failed lookup, so
    // lookup order decides what is reported. If both loading and more are absent, loading is
    // checked first and the message names it.
    missingId: {
      id = ResourceIds.selectActionBar;
      LinearLayout selectActionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectActionBar == null) {
        break missingId;
      }

      id = ResourceIds.chapters;
      AppCompatTextView chapters = ViewBindings.findChildViewById(rootView, id);
      if (chapters == null) {
        break missingId;
      }

      id = ResourceIds.exitSearchModeBar;
      LinearLayout exitSearchModeBar = ViewBindings.findChildViewById(rootView, id);
      if (exitSearchModeBar == null) {
        break missingId;
      }

      id = ResourceIds.loading;
      TextView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = ResourceIds.listen;
      AppCompatTextView listen = ViewBindings.findChildViewById(rootView, id);
      if (listen == null) {
        break missingId;
      }

      id = ResourceIds.bookmarks;
      AppCompatTextView bookmarks = ViewBindings.findChildViewById(rootView, id);
      if (bookmarks == null) {
        break missingId;
      }

      id = ResourceIds.paragraphList;
      // paragraphList, chapterProgress and the two AccessibilityTextButton lookups are typed. A view
      // with the matching ID but an incompatible class fails with a ClassCastException here rather
      // than with the missing-view message.
      RecyclerView paragraphList = ViewBindings.findChildViewById(rootView, id);
      if (paragraphList == null) {
        break missingId;
      }

      id = ResourceIds.recognizeProcess;
      TextView recognizeProcess = ViewBindings.findChildViewById(rootView, id);
      if (recognizeProcess == null) {
        break missingId;
      }

      id = ResourceIds.chapterProgress;
      AppCompatSeekBar chapterProgress = ViewBindings.findChildViewById(rootView, id);
      if (chapterProgress == null) {
        break missingId;
      }

      id = ResourceIds.llBottomProgress;
      LinearLayout llBottomProgress = ViewBindings.findChildViewById(rootView, id);
      if (llBottomProgress == null) {
        break missingId;
      }

      id = ResourceIds.more;
      AppCompatTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = ResourceIds.prevChapter;
      AccessibilityTextButton prevChapter = ViewBindings.findChildViewById(rootView, id);
      if (prevChapter == null) {
        break missingId;
      }

      id = ResourceIds.nextChapter;
      AccessibilityTextButton nextChapter = ViewBindings.findChildViewById(rootView, id);
      if (nextChapter == null) {
        break missingId;
      }

      id = ResourceIds.progressToggle;
      AppCompatTextView progressToggle = ViewBindings.findChildViewById(rootView, id);
      if (progressToggle == null) {
        break missingId;
      }

      id = ResourceIds.exitSearch;
      AppCompatTextView exitSearch = ViewBindings.findChildViewById(rootView, id);
      if (exitSearch == null) {
        break missingId;
      }

      id = ResourceIds.searchResults;
      AppCompatTextView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; if the layout's top element is another class, this
      // cast throws ClassCastException after all sixteen lookups have passed.
      return new ActivityBookReadBinding((LinearLayout) rootView, selectActionBar, chapters,
          exitSearchModeBar, loading, listen, bookmarks, paragraphList, recognizeProcess, chapterProgress,
          llBottomProgress, more, prevChapter, nextChapter, progressToggle, exitSearch,
          searchResults);
    }
    // The numeric ID is resolved to its resource name, such as package:id/searchResults, so the
    // message identifies the view even though the code only holds an int.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException rather than as a null field, so every
    // field of a binding returned by bind is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
