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

/**
 * Holds the root and every id-bearing child of the activity_note_edit layout, looked up once so
 * callers never call findViewById again. Every field is non-null because bind throws before
 * construction if any lookup fails.
 */
public final class ActivityNoteEditBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final EditText contentInput;

  @NonNull
  public final ImageView noteImage;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final Button toolButtonStart;

  @NonNull
  public final Button toolButtonCenter;

  @NonNull
  public final Button toolButtonEnd;

  @NonNull
  public final TextView statusText;

  /**
   * Takes already-resolved views and stores them as they are; it does no lookup or check of its
   * own, so callers outside bind must supply views from the same tree.
   */
  public ActivityNoteEditBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull MaterialCardView cardView,
      @NonNull EditText titleInput, @NonNull EditText contentInput, @NonNull ImageView noteImage,
      @NonNull LinearLayout imageLayout, @NonNull NestedScrollView scrollView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView labelText, @NonNull Button toolButtonStart,
      @NonNull Button toolButtonCenter, @NonNull Button toolButtonEnd, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.cardView = cardView;
    this.titleInput = titleInput;
    this.contentInput = contentInput;
    this.noteImage = noteImage;
    this.imageLayout = imageLayout;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.labelText = labelText;
    this.toolButtonStart = toolButtonStart;
    this.toolButtonCenter = toolButtonCenter;
    this.toolButtonEnd = toolButtonEnd;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoteEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false so the parent only supplies layout
   * params; attaching is done by hand afterwards. Passing true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static ActivityNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_note_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child in a fixed order and stops at the first one missing. The
   * labelled block lets each failed lookup jump straight to the error path while id still holds
   * the id that failed.
   */
  @NonNull
  public static ActivityNoteEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = ResourceIds.content_input;
      EditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      id = ResourceIds.note_image;
      ImageView noteImage = ViewBindings.findChildViewById(rootView, id);
      if (noteImage == null) {
        break missingId;
      }

      id = ResourceIds.image_layout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = ResourceIds.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.tool_button_start;
      Button toolButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (toolButtonStart == null) {
        break missingId;
      }

      id = ResourceIds.tool_button_center;
      Button toolButtonCenter = ViewBindings.findChildViewById(rootView, id);
      if (toolButtonCenter == null) {
        break missingId;
      }

      id = ResourceIds.tool_button_end;
      Button toolButtonEnd = ViewBindings.findChildViewById(rootView, id);
      if (toolButtonEnd == null) {
        break missingId;
      }

      id = ResourceIds.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; binding a view of another type
      // fails here with a ClassCastException even when all children were found.
      return new ActivityNoteEditBinding((CoordinatorLayout) rootView, appBar, primaryButton,
          secondaryButton, cardView, titleInput, contentInput, noteImage, imageLayout, scrollView,
          progressBar, recyclerView, toolbar, labelText, toolButtonStart, toolButtonCenter,
          toolButtonEnd, statusText);
    }
    // Only reached through a break, so id is the first missing view; its resource name makes the
    // error readable, such as a name ending in app_bar when the app bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
