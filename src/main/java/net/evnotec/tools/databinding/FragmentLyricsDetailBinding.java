/*
 * Gives typed access to the views of a layout with a LinearLayout root. inflate creates the tree
 * from LayoutIds.fragmentLyricsDetail and passes it to bind. bind requires five descendants, among
 * them a RecyclerView under lyricsList, and builds the binding from them. The binding holds only
 * final references.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class FragmentLyricsDetailBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageView imageView;

    public final AccessibilityTextButton actionButton;

    public final RecyclerView recyclerView;

    public final TextView textView;

    public final LinearLayout linearLayout;

    /**
     * Assigns the views without checks; the non-null guarantee comes only from bind.
     */
    public FragmentLyricsDetailBinding(LinearLayout rootView, ImageView imageView,
        AccessibilityTextButton actionButton, RecyclerView recyclerView, TextView textView,
        LinearLayout linearLayout) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.linearLayout = linearLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLyricsDetailBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only lends layout params. Attaching happens in the
        // branch below, which throws NullPointerException if attachToParent is true and parent is
        // null.
        View root = inflater.inflate(LayoutIds.fragmentLyricsDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLyricsDetailBinding bind(View rootView) {
        // Each required child is looked up in turn; a missing one ends in an exception naming its id.
        int id;
        // The first null lookup breaks out with id left at its value, so the message names that
        // view. For example, a missing lyricsDetailButton is reported, while lyricsList and later
        // ids are not searched.
        missingId: {
            id = ResourceIds.commonImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.lyricsDetailButton;
            AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // lyricsList is also looked up by the lyrics home binding; the search covers only
            // views under rootView.
            id = ResourceIds.lyricsList;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.commonText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ResourceIds.lyricsDetailLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // A root other than LinearLayout makes this cast throw ClassCastException after all
            // lookups have succeeded.
            return new FragmentLyricsDetailBinding((LinearLayout) rootView, imageView, actionButton,
                recyclerView, textView, linearLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
