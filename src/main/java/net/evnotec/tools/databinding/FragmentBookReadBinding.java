/*
 * Holds typed references to the fourteen views of the fragment_book_read layout under a
 * LinearLayout root. They include a PageView, a RecyclerView, a toggle button and several text and
 * image views. inflate builds the tree, optionally attaches it, and hands the root to bind. bind
 * walks the ids one after another, and the first null lookup ends the walk with a
 * NullPointerException naming that id, so the binding is constructed only when all fourteen views
 * are present.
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
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.view.PageView;

public final class FragmentBookReadBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bookMark;

  @NonNull
  public final TextView catalogue;

  @NonNull
  public final TextView chapterTitle;

  @NonNull
  public final TextView nextPage;

  @NonNull
  public final TextView nextSection;

  @NonNull
  public final TextView pageIndicator;

  @NonNull
  public final PageView pageView;

  @NonNull
  public final RecyclerView paragraphList;

  @NonNull
  public final TextView prePage;

  @NonNull
  public final TextView preSection;

  @NonNull
  public final TextView readSettings;

  @NonNull
  public final AppCompatToggleButton switchReadModel;

  @NonNull
  public final TextView voiceBook;

  /**
   * Takes the views in field order and stores them without checking; callers other than bind must
   * make sure each one is non-null to honour the annotations.
   */
  public FragmentBookReadBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bookMark, @NonNull TextView catalogue, @NonNull TextView chapterTitle,
      @NonNull TextView nextPage, @NonNull TextView nextSection, @NonNull TextView pageIndicator,
      @NonNull PageView pageView, @NonNull RecyclerView paragraphList, @NonNull TextView prePage,
      @NonNull TextView preSection, @NonNull TextView readSettings,
      @NonNull AppCompatToggleButton switchReadModel, @NonNull TextView voiceBook) {
    this.rootView = rootView;
    this.back = back;
    this.bookMark = bookMark;
    this.catalogue = catalogue;
    this.chapterTitle = chapterTitle;
    this.nextPage = nextPage;
    this.nextSection = nextSection;
    this.pageIndicator = pageIndicator;
    this.pageView = pageView;
    this.paragraphList = paragraphList;
    this.prePage = prePage;
    this.preSection = preSection;
    this.readSettings = readSettings;
    this.switchReadModel = switchReadModel;
    this.voiceBook = voiceBook;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root for bind to search; the parent,
    // if given, still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_book_read, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookReadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    // Lookups run in the order the views are declared. For example, if both pageView and voiceBook
    // are absent, the walk stops at pageView and the message names it.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bookMark;
      ImageView bookMark = (ImageView) rootView.findViewById(id);
      if (bookMark == null) {
        break missingId;
      }

      id = R.id.catalogue;
      TextView catalogue = (TextView) rootView.findViewById(id);
      if (catalogue == null) {
        break missingId;
      }

      id = R.id.chapterTitle;
      TextView chapterTitle = (TextView) rootView.findViewById(id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.nextPage;
      TextView nextPage = (TextView) rootView.findViewById(id);
      if (nextPage == null) {
        break missingId;
      }

      id = R.id.nextSection;
      TextView nextSection = (TextView) rootView.findViewById(id);
      if (nextSection == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      TextView pageIndicator = (TextView) rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pageView;
      // findViewById matches by id anywhere in the subtree, including the root itself; the cast
      // then throws ClassCastException if the view with this id is not a PageView.
      PageView pageView = (PageView) rootView.findViewById(id);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.paragraphList;
      RecyclerView paragraphList = (RecyclerView) rootView.findViewById(id);
      if (paragraphList == null) {
        break missingId;
      }

      id = R.id.prePage;
      TextView prePage = (TextView) rootView.findViewById(id);
      if (prePage == null) {
        break missingId;
      }

      id = R.id.preSection;
      TextView preSection = (TextView) rootView.findViewById(id);
      if (preSection == null) {
        break missingId;
      }

      id = R.id.readSettings;
      TextView readSettings = (TextView) rootView.findViewById(id);
      if (readSettings == null) {
        break missingId;
      }

      id = R.id.switchReadModel;
      // The view must be an AppCompatToggleButton or a subclass, or the cast throws
      // ClassCastException.
      AppCompatToggleButton switchReadModel = (AppCompatToggleButton) rootView.findViewById(id);
      if (switchReadModel == null) {
        break missingId;
      }

      id = R.id.voiceBook;
      TextView voiceBook = (TextView) rootView.findViewById(id);
      if (voiceBook == null) {
        break missingId;
      }

      // Many arguments share the TextView type, so swapping two of them would still compile but
      // bind the wrong views; the order must match the constructor's parameters.
      return new FragmentBookReadBinding((LinearLayout) rootView, back, bookMark, catalogue,
          chapterTitle, nextPage, nextSection, pageIndicator, pageView, paragraphList, prePage,
          preSection, readSettings, switchReadModel, voiceBook);
    }
    // The resource name puts a readable id such as net.evnotec.tools:id/voiceBook in the message
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
