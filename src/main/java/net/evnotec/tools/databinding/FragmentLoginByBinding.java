/*
 * Gives typed access to the views of a layout rooted in a ConstraintLayout. inflate creates the
 * tree from LayoutIds.fragmentLoginBy and passes its root to bind, which looks up eight required
 * descendants and builds the binding. Several of those ids, such as commonImage, loginCheckBox and
 * the two loginShared text ids, are also used by the login binding in this package. Both bindings
 * therefore expose views with the same ids, each from its own tree. The binding holds only final
 * references.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

public final class FragmentLoginByBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final TextView textView;

    public final ImageView imageView;

    public final CheckBox checkBox;

    public final ImageView secondImageView;

    public final AccessibilityTextButton actionButton;

    public final Button button;

    public final TextView secondTextView;

    public final TextView thirdTextView;

    /**
     * Stores the views with no checks; only bind ensures none are null.
     */
    public FragmentLoginByBinding(ConstraintLayout rootView, TextView textView, ImageView imageView,
        CheckBox checkBox, ImageView secondImageView, AccessibilityTextButton actionButton,
        Button button, TextView secondTextView, TextView thirdTextView) {
        this.rootView = rootView;
        this.textView = textView;
        this.imageView = imageView;
        this.checkBox = checkBox;
        this.secondImageView = secondImageView;
        this.actionButton = actionButton;
        this.button = button;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginByBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent only supplies layout params. Adding to the
        // parent happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.fragmentLoginBy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLoginByBinding bind(View rootView) {
        // Each required child is looked up in turn; a missing one ends in an exception naming its id.
        int id;
        // A null lookup breaks out of this block with id still set to that lookup, skipping the
        // return. For example, if loginByText is missing, the error names it and the other seven
        // are not searched.
        missingId: {
            id = ResourceIds.loginByText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ResourceIds.commonImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.loginCheckBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = ResourceIds.loginByImage;
            ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = ResourceIds.loginByActionButton;
            AccessibilityTextButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.loginByButton;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds.loginSharedText;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = ResourceIds.loginSharedSecondText;
            TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout. Otherwise
            // ClassCastException is thrown, even though every child was found.
            return new FragmentLoginByBinding((ConstraintLayout) rootView, textView, imageView,
                checkBox, secondImageView, actionButton, button, secondTextView, thirdTextView);
        }
        // getResourceName turns the failed id into a readable name. It throws
        // Resources.NotFoundException if the id is not in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
