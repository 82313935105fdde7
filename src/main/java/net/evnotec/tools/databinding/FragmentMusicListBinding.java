/*
 * Binds the music list fragment layout: a LinearLayout root holding two TextViews, a RecyclerView
 * and a SelectActionBarMusic bar. inflate builds the tree from LayoutIds.fragmentMusicList and
 * bind resolves the four children in order, throwing with the name of the first id it cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.music.ui.widget.SelectActionBarMusic;

import resources.LayoutIds;
import resources.ViewIds;

public final class FragmentMusicListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SelectActionBarMusic selectActionBar;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters come in lookup order, not field order; bind passes its arguments positionally, so a
   * change to this signature must be mirrored in the constructor call there.
   */
  public FragmentMusicListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull RecyclerView recyclerView,
      @NonNull SelectActionBarMusic actionBar, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.selectActionBar = actionBar;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragmentMusicList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // titleText is taken from ViewIds.listTitle, while the ViewIds.titleText view found below
      // fills emptyText; go by these ids, not the field names.
      id = ViewIds.listTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.actionBar;
      SelectActionBarMusic actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Reached only when all four lookups were non-null; the cast requires the layout root to be
      // a LinearLayout.
      return new FragmentMusicListBinding((LinearLayout) rootView, titleText, recyclerView,
          actionBar, emptyText);
    }
    // Lookups stop at the first absent view, so if both the actionBar and titleText ids are
    // missing, the message names the actionBar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
