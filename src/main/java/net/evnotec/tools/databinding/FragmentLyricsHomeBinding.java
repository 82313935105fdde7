/*
 * Gives typed access to the views of a layout with a LinearLayout root. inflate creates the tree
 * from LayoutIds.fragmentLyricsHome and passes its root to bind, which looks up nine required
 * descendants in a fixed order and builds the binding from them. Among them are a plain View under
 * lyricsHomeSeparator, an AppCompatEditText, a RecyclerView and an EvnotecSelectActionBar. The
 * binding keeps only final references to them and has no other state.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;
import net.evnotec.tools.view.EvnotecSelectActionBar;

import resources.LayoutIds;
import resources.ResourceIds;

public final class FragmentLyricsHomeBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageView imageView;

    public final ImageView secondImageView;

    public final View separatorView;

    public final TextView textView;

    public final AccessibilityTextButton actionButton;

    public final AppCompatEditText editText;

    public final RecyclerView recyclerView;

    public final EvnotecSelectActionBar actionBar;

    public final TextView secondTextView;

    /**
     * Stores the views as given without checks, so a direct caller can bypass the non-null
     * guarantee that bind provides.
     */
    public FragmentLyricsHomeBinding(LinearLayout rootView, ImageView imageView,
        ImageView secondImageView, View separatorView, TextView textView,
        AccessibilityTextButton actionButton, AppCompatEditText editText, RecyclerView recyclerView,
        EvnotecSelectActionBar actionBar, TextView secondTextView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.secondImageView = secondImageView;
        this.separatorView = separatorView;
        this.textView = textView;
        this.actionButton = actionButton;
        this.editText = editText;
        this.recyclerView = recyclerView;
        this.actionBar = actionBar;
        this.secondTextView = secondTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLyricsHomeBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. Attaching is done
        // below and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.fragmentLyricsHome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLyricsHomeBinding bind(View rootView) {
        // Each required child is looked up in turn; a missing one ends in an exception naming its id.
        int id;
        // Any lookup that returns null breaks out past the return with id still holding that
        // lookup's id. For example, if commonImage and lyricsHomeImage are found but
        // lyricsHomeSeparator is not, the message names lyricsHomeSeparator and nothing after it
        // is searched.
        missingId: {
            id = ResourceIds.commonImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.lyricsHomeImage;
            ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = ResourceIds.lyricsHomeSeparator;
            // Declared as a plain View, so any view type under this id is accepted; only its
            // presence is checked.
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = ResourceIds.commonLabel;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ResourceIds.lyricsHomeButton;
            AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.lyricsHomeEdit;
            AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            // lyricsList is the same id the lyrics detail binding looks up. The search stays under
            // rootView, so each binding gets its own list.
            id = ResourceIds.lyricsList;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The found view must be a EvnotecSelectActionBar; a view of another type under this id
            // fails when it is assigned.
            id = ResourceIds.lyricsHomeActionBar;
            EvnotecSelectActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = ResourceIds.commonText;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new FragmentLyricsHomeBinding((LinearLayout) rootView, imageView, secondImageView,
                separatorView, textView, actionButton, editText, recyclerView, actionBar,
                secondTextView);
        }
        // getResourceName gives the full name of the failed id for the message. It throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
