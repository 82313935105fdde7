package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Binding for activity_note_list. Two fields share the ConstraintLayout type and seven share
 * ImageView, so the constructor's argument order is the only thing keeping them apart; it matches
 * the order used in bind.
 */
public final class ActivityNoteListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Chip filterChip;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final HorizontalScrollView chipScroll;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView noteList;

  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityNoteListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Chip filterChip, @NonNull ChipGroup chipGroup, @NonNull EditText searchInput,
      @NonNull HorizontalScrollView chipScroll, @NonNull ImageView addIcon, @NonNull ImageView clearIcon,
      @NonNull ImageView deleteIcon, @NonNull ImageView filterIcon, @NonNull ImageView menuIcon,
      @NonNull ImageView moreIcon, @NonNull ImageView sortIcon, @NonNull LinearLayout emptyLayout,
      @NonNull ConstraintLayout searchLayout, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView noteList, @NonNull ConstraintLayout filterLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.filterChip = filterChip;
    this.chipGroup = chipGroup;
    this.searchInput = searchInput;
    this.chipScroll = chipScroll;
    this.addIcon = addIcon;
    this.clearIcon = clearIcon;
    this.deleteIcon = deleteIcon;
    this.filterIcon = filterIcon;
    this.menuIcon = menuIcon;
    this.moreIcon = moreIcon;
    this.sortIcon = sortIcon;
    this.emptyLayout = emptyLayout;
    this.searchLayout = searchLayout;
    this.loadingProgress = loadingProgress;
    this.noteList = noteList;
    this.filterLayout = filterLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since the inflate call itself never
    // attaches.
    View root = inflater.inflate(LayoutIds.activity_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds.filter_chip;
      Chip filterChip = ViewBindings.findChildViewById(rootView, id);
      if (filterChip == null) {
        break missingId;
      }

      id = ResourceIds.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = ResourceIds.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.chip_scroll;
      HorizontalScrollView chipScroll = ViewBindings.findChildViewById(rootView, id);
      if (chipScroll == null) {
        break missingId;
      }

      id = ResourceIds.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = ResourceIds.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = ResourceIds.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = ResourceIds.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = ResourceIds.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ResourceIds.more_icon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = ResourceIds.sort_icon;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = ResourceIds.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = ResourceIds.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = ResourceIds.note_list;
      RecyclerView noteList = ViewBindings.findChildViewById(rootView, id);
      if (noteList == null) {
        break missingId;
      }

      id = ResourceIds.filter_layout;
      ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Assumes a CoordinatorLayout root; any other root type throws a ClassCastException after
      // all lookups succeed.
      return new ActivityNoteListBinding((CoordinatorLayout) rootView, appBar, filterChip, chipGroup,
          searchInput, chipScroll, addIcon, clearIcon, deleteIcon, filterIcon, menuIcon, moreIcon,
          sortIcon, emptyLayout, searchLayout, loadingProgress, noteList, filterLayout, toolbar);
    }
    // Reports only the first missing id, taken from id at the point of the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
