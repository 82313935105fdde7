/*
 * Gives typed access to the views of an inflated layout whose root is a LinearLayout. inflate
 * builds the view tree from LayoutIds.fragmentFolderFilter and hands its root to bind. bind finds
 * nine required descendants by resource id and passes them, together with the cast root, to the
 * constructor. The resulting object holds only final references and does no work after
 * construction, so callers reach the views through the public fields or getRoot.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class FragmentFolderFilterBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageView imageView;

    public final AccessibilityTextButton actionButton;

    public final EditText editText;

    public final ImageView secondImageView;

    public final RecyclerView recyclerView;

    public final ConstraintLayout constraintLayout;

    public final TextView textView;

    public final TextView secondTextView;

    public final LinearLayout linearLayout;

    /**
     * Stores the given views with no checks. Only bind guarantees that every argument was found,
     * so a direct caller can pass null and the field stays null.
     */
    public FragmentFolderFilterBinding(LinearLayout rootView, ImageView imageView,
        AccessibilityTextButton actionButton, EditText editText, ImageView secondImageView,
        RecyclerView recyclerView, ConstraintLayout constraintLayout, TextView textView,
        TextView secondTextView, LinearLayout linearLayout) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.editText = editText;
        this.secondImageView = secondImageView;
        this.recyclerView = recyclerView;
        this.constraintLayout = constraintLayout;
        this.textView = textView;
        this.secondTextView = secondTextView;
        this.linearLayout = linearLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentFolderFilterBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater build layout params from
        // the parent without adding the view. Attaching is left to the step below.
        View root = inflater.inflate(LayoutIds.fragmentFolderFilter, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true. The parent must then be non-null, or this
            // call throws a NullPointerException before bind is reached.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFolderFilterBinding bind(View rootView) {
        // Each required child is looked up in turn; a missing one ends in an exception naming its id.
        int id;
        // A break leaves this labeled block and skips the return, so control falls to the throw
        // with id still holding the first lookup that came back null. For example, if the image is
        // found but the button is not, id equals ResourceIds.folderFilterButton when the break
        // runs, and the later ids are never tried.
        missingId: {
            id = ResourceIds.folderFilterImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.folderFilterButton;
            AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.folderFilterEdit;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ResourceIds.folderFilterSecondImage;
            ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = ResourceIds.folderFilterList;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.folderFilterPanel;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = ResourceIds.folderFilterText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ResourceIds.folderFilterSecondText;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = ResourceIds.folderFilterLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded. The cast assumes the layout root is a
            // LinearLayout and throws ClassCastException otherwise.
            return new FragmentFolderFilterBinding((LinearLayout) rootView, imageView, actionButton,
                editText, secondImageView, recyclerView, constraintLayout, textView, secondTextView,
                linearLayout);
        }
        // getResourceName turns the numeric id into its full resource name for the message. It
        // throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
