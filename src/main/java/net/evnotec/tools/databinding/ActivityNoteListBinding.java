/*
 * Gives typed, final references to eighteen views of the note-list layout plus its
 * CoordinatorLayout root. The inflate overloads build the tree from the layout resource and pass
 * the root to bind. bind looks up each view by id in constructor order and either builds the
 * object from all of them or throws, naming the first id that was not found. Several fields are
 * named differently from the ids they are read from, so bind is the place to check which view a
 * field holds.
 */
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

public final class ActivityNoteListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Filled from the view with id filter_chip; chipGroupFilters below comes from chip_group.
   */
  @NonNull
  public final Chip allGroupsChip;

  @NonNull
  public final ChipGroup chipGroupFilters;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final HorizontalScrollView chipScroll;

  /**
   * The seven ImageView fields map to add_icon, clear_icon, delete_icon, filter_icon, menu_icon,
   * more_icon and sort_icon, in that order; for example, groupButton holds filter_icon and
   * syncButton holds more_icon.
   */
  @NonNull
  public final ImageView addButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView groupButton;

  @NonNull
  public final ImageView searchToggle;

  @NonNull
  public final ImageView syncButton;

  @NonNull
  public final ImageView sortButton;

  /**
   * Filled from empty_layout, the same id the group-management binding reads for its empty view.
   */
  @NonNull
  public final LinearLayout llEmptyNotes;

  /**
   * searchBar and filterLayout are both ConstraintLayout, read from search_layout and
   * filter_layout. Swapping their constructor arguments would still compile, so keep the argument
   * order matched with bind.
   */
  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the arguments without checks; the NonNull annotations only inform tools, so correctness
   * depends on bind passing views it actually found.
   */
  public ActivityNoteListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Chip allGroupsChip, @NonNull ChipGroup chipGroupFilters, @NonNull EditText editSearch,
      @NonNull HorizontalScrollView chipScroll, @NonNull ImageView addButton, @NonNull ImageView clearButton,
      @NonNull ImageView deleteIcon, @NonNull ImageView groupButton, @NonNull ImageView searchToggle,
      @NonNull ImageView syncButton, @NonNull ImageView sortButton, @NonNull LinearLayout llEmptyNotes,
      @NonNull ConstraintLayout searchBar, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout filterLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.allGroupsChip = allGroupsChip;
    this.chipGroupFilters = chipGroupFilters;
    this.editSearch = editSearch;
    this.chipScroll = chipScroll;
    this.addButton = addButton;
    this.clearButton = clearButton;
    this.deleteIcon = deleteIcon;
    this.groupButton = groupButton;
    this.searchToggle = searchToggle;
    this.syncButton = syncButton;
    this.sortButton = sortButton;
    this.llEmptyNotes = llEmptyNotes;
    this.searchBar = searchBar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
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
    // Inflates with no parent, leaving the root unattached and its layout parameters unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is never passed as the attach target, so bind always receives the inflated root.
    // Attaching happens at the addView below, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id holding the id just searched, so later lookups are
    // skipped and only that one is reported. For example, if search_input and note_list are both
    // missing, the exception names search_input, because it is checked fourth and note_list
    // sixteenth.
    missingId: {
      id = ResourceIds.app_bar;
      // findChildViewById returns null when no view below rootView has the id, and that null is
      // the only signal each check tests.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds.filter_chip;
      Chip allGroupsChip = ViewBindings.findChildViewById(rootView, id);
      if (allGroupsChip == null) {
        break missingId;
      }

      id = ResourceIds.chip_group;
      ChipGroup chipGroupFilters = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilters == null) {
        break missingId;
      }

      id = ResourceIds.search_input;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = ResourceIds.chip_scroll;
      HorizontalScrollView chipScroll = ViewBindings.findChildViewById(rootView, id);
      if (chipScroll == null) {
        break missingId;
      }

      id = ResourceIds.add_icon;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = ResourceIds.clear_icon;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = ResourceIds.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = ResourceIds.filter_icon;
      ImageView groupButton = ViewBindings.findChildViewById(rootView, id);
      if (groupButton == null) {
        break missingId;
      }

      id = ResourceIds.menu_icon;
      ImageView searchToggle = ViewBindings.findChildViewById(rootView, id);
      if (searchToggle == null) {
        break missingId;
      }

      id = ResourceIds.more_icon;
      ImageView syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = ResourceIds.sort_icon;
      ImageView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = ResourceIds.empty_layout;
      LinearLayout llEmptyNotes = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyNotes == null) {
        break missingId;
      }

      id = ResourceIds.search_layout;
      ConstraintLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = ResourceIds.loading_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.note_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // Reached only when all eighteen views were found. A root that is not a CoordinatorLayout
      // throws ClassCastException here.
      return new ActivityNoteListBinding((CoordinatorLayout) rootView, appBar, allGroupsChip, chipGroupFilters,
          editSearch, chipScroll, addButton, clearButton, deleteIcon, groupButton, searchToggle, syncButton,
          sortButton, llEmptyNotes, searchBar, progressBar, recyclerView, filterLayout, toolbar);
    }
    // Resolves the numeric id to its resource name, so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
