/*
 * Gives typed access to the views of an inflated layout rooted in a FrameLayout. inflate creates
 * the tree from LayoutIds.fragmentFollowsTopic and passes its root to bind. bind looks up six
 * required descendants, including a SwipeRefreshLayout and a RecyclerView, and builds the binding
 * from them. The binding holds only final references and does nothing after construction.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class FragmentFollowsTopicBinding implements ViewBinding {

    public final FrameLayout rootView;

    public final LinearLayout linearLayout;

    public final TextView textView;

    public final AccessibilityTextButton actionButton;

    public final TextView secondTextView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Assigns each view without checks; the non-null guarantee comes from bind, not from here.
     */
    public FragmentFollowsTopicBinding(FrameLayout rootView, LinearLayout linearLayout,
        TextView textView, AccessibilityTextButton actionButton, TextView secondTextView,
        RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.textView = textView;
        this.actionButton = actionButton;
        this.secondTextView = secondTextView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentFollowsTopicBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater take layout params from
        // the parent while leaving attachment to the step below. That step throws
        // NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(LayoutIds.fragmentFollowsTopic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFollowsTopicBinding bind(View rootView) {
        // Each required child is looked up in turn; a missing one ends in an exception naming its id.
        int id;
        // Lookups run in a fixed order, and the first null one breaks out with id left at its
        // value. Only that view is named, even if later ones are missing as well. For example, a
        // missing commonLabel is reported and followsTopicButton is never searched.
        missingId: {
            id = ResourceIds.followsTopicLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // commonLabel and commonList are ids also looked up by other bindings in this package.
            // The search is confined to views under rootView, so each binding finds its own copy.
            id = ResourceIds.commonLabel;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ResourceIds.followsTopicButton;
            AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.followsTopicText;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = ResourceIds.commonList;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.followsTopicRefresh;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; a different root type throws
            // ClassCastException here.
            return new FragmentFollowsTopicBinding((FrameLayout) rootView, linearLayout, textView,
                actionButton, secondTextView, recyclerView, swipeRefreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
