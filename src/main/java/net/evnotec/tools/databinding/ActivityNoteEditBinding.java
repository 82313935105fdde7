/*
 * Gives typed, final references to the views of the note-edit layout, so callers reach each view
 * without doing their own id lookups. Either inflate overload builds the view tree from the layout
 * resource and passes its root to bind. bind finds each required child by id in a fixed order and
 * builds the object only when all seventeen are present; otherwise it throws, naming the first id
 * it could not find. The root view must be a CoordinatorLayout, because bind casts it before
 * calling the constructor.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import resources.LayoutIds;
import resources.ResourceIds;

public final class ActivityNoteEditBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * etTitle and etContentFull are filled in bind from the views with ids title_input and
   * content_input.
   */
  @NonNull
  public final EditText etTitle;

  @NonNull
  public final EditText etContentFull;

  @NonNull
  public final ImageView imageView;

  /**
   * Filled in bind from the view with id image_layout.
   */
  @NonNull
  public final LinearLayout layoutBottomButtons;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSegments;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Filled in bind from the view with id label_text; titleTextView further down comes from
   * status_text.
   */
  @NonNull
  public final TextView subtitleTextView;

  /**
   * The three mode buttons come from tool_button_start, tool_button_center and tool_button_end, in
   * that order.
   */
  @NonNull
  public final Button tvModeFull;

  @NonNull
  public final Button tvModeParagraph;

  @NonNull
  public final Button tvModeSentence;

  @NonNull
  public final TextView titleTextView;

  /**
   * Stores each view as given. The NonNull annotations are not enforced at run time, so bind is
   * what guarantees that every argument was found.
   */
  public ActivityNoteEditBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull MaterialCardView cardView,
      @NonNull EditText etTitle, @NonNull EditText etContentFull, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutBottomButtons, @NonNull NestedScrollView nestedScroll,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvSegments,
      @NonNull MaterialToolbar toolbar, @NonNull TextView subtitleTextView, @NonNull Button tvModeFull,
      @NonNull Button tvModeParagraph, @NonNull Button tvModeSentence, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.cardView = cardView;
    this.etTitle = etTitle;
    this.etContentFull = etContentFull;
    this.imageView = imageView;
    this.layoutBottomButtons = layoutBottomButtons;
    this.nestedScroll = nestedScroll;
    this.progressBar = progressBar;
    this.rvSegments = rvSegments;
    this.toolbar = toolbar;
    this.subtitleTextView = subtitleTextView;
    this.tvModeFull = tvModeFull;
    this.tvModeParagraph = tvModeParagraph;
    this.tvModeSentence = tvModeSentence;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the same root view that bind cast and stored, which is the top of the inflated tree.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root has no parent to resolve its layout parameters
   * against and is left unattached.
   */
  @NonNull
  public static ActivityNoteEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent only supplies layout parameters. Attaching is
    // done by the explicit addView below, so that bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(LayoutIds.activity_note_edit, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it; a null
    // parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteEditBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it was
    // searching for, and the code after the block reports that id. Lookups run in the
    // constructor's field order, so if both app_bar and toolbar were absent, the message would
    // name app_bar.
    missingId: {
      id = ResourceIds.app_bar;
      // findChildViewById searches the views below rootView and returns null when none has the id,
      // which is what each check relies on.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ResourceIds.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.title_input;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = ResourceIds.content_input;
      EditText etContentFull = ViewBindings.findChildViewById(rootView, id);
      if (etContentFull == null) {
        break missingId;
      }

      id = ResourceIds.note_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.image_layout;
      LinearLayout layoutBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomButtons == null) {
        break missingId;
      }

      id = ResourceIds.scroll_view;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = ResourceIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView rvSegments = ViewBindings.findChildViewById(rootView, id);
      if (rvSegments == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.label_text;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = ResourceIds.tool_button_start;
      Button tvModeFull = ViewBindings.findChildViewById(rootView, id);
      if (tvModeFull == null) {
        break missingId;
      }

      id = ResourceIds.tool_button_center;
      Button tvModeParagraph = ViewBindings.findChildViewById(rootView, id);
      if (tvModeParagraph == null) {
        break missingId;
      }

      id = ResourceIds.tool_button_end;
      Button tvModeSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSentence == null) {
        break missingId;
      }

      id = ResourceIds.status_text;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. A root that is not a CoordinatorLayout
      // fails here with ClassCastException instead of the missing-view message.
      return new ActivityNoteEditBinding((CoordinatorLayout) rootView, appBarLayout, primaryButton,
          secondaryButton, cardView, etTitle, etContentFull, imageView, layoutBottomButtons, nestedScroll,
          progressBar, rvSegments, toolbar, subtitleTextView, tvModeFull, tvModeParagraph,
          tvModeSentence, titleTextView);
    }
    // getResourceName turns the numeric id into its full resource name, giving a readable message,
    // for example one ending in title_input when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
