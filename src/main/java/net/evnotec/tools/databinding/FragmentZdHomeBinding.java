/*
 * Wraps the views of the fragment_zd_home layout in one object, with one final, non-null field per
 * view. inflate builds the view tree and hands its root to bind. bind looks up each required child
 * by id and passes them, with the root, to the constructor. A caller that already holds an
 * inflated tree can call bind directly. Instances share no state, and no field changes after
 * construction.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;

public final class FragmentZdHomeBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView buttonSearch;

  @NonNull
  public final RecyclerView sortLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentZdHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView buttonSearch,
      @NonNull RecyclerView sortLayout, @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.sortLayout = sortLayout;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZdHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams from the parent without
    // adding the view, so the optional add below attaches the root exactly once.
    View root = inflater.inflate(R.layout.fragment_zd_home, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZdHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.buttonSearch;
      TextView buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.sortLayout;
      RecyclerView sortLayout = rootView.findViewById(id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a CoordinatorLayout; any other root type
      // throws ClassCastException here, after all four lookups succeeded.
      return new FragmentZdHomeBinding((CoordinatorLayout) rootView, buttonSearch, sortLayout,
          tabs, viewPager);
    }
    // Example: with sortLayout present but tabs absent, id still holds R.id.tabs, and the message
    // ends with the name in package:type/entry form, here net.evnotec.tools:id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
