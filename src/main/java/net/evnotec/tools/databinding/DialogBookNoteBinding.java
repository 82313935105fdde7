/*
 * Gives typed access to a FrameLayout-rooted layout with two edit texts in two input layouts, two
 * dividers, three buttons and a label. Only bind is provided: the caller inflates the layout and
 * passes its root. bind finds the ten children by id in a fixed order, and the first absent one
 * ends the search with a NullPointerException naming its id. When all are found, the root is cast
 * to FrameLayout and everything is stored in final fields.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;

public final class DialogBookNoteBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final AccessibilityTextButton firstButton;
    /**
     * Typed as plain View, so any view class under this id passes the cast at lookup.
     */
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final AppCompatEditText firstEditText;
    @NonNull
    public final AppCompatEditText editNote;
    @NonNull
    public final TextInputLayout firstInputLayout;
    @NonNull
    public final TextInputLayout secondInputLayout;
    @NonNull
    public final AccessibilityTextButton secondButton;
    /**
     * Found in bind under the noteThirdButton id.
     */
    @NonNull
    public final AccessibilityTextButton splitParagraph;
    @NonNull
    public final TextView labelText;

    /**
     * Stores the eleven views unchecked; only bind guarantees that each one was found.
     */
    public DialogBookNoteBinding(@NonNull FrameLayout rootLayout,
                                 @NonNull AccessibilityTextButton firstButton, @NonNull View firstDivider,
                                 @NonNull View secondDivider, @NonNull AppCompatEditText firstEditText,
                                 @NonNull AppCompatEditText editNote,
                                 @NonNull TextInputLayout firstInputLayout,
                                 @NonNull TextInputLayout secondInputLayout,
                                 @NonNull AccessibilityTextButton secondButton,
                                 @NonNull AccessibilityTextButton splitParagraph, @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.firstEditText = firstEditText;
        this.editNote = editNote;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.secondButton = secondButton;
        this.splitParagraph = splitParagraph;
        this.labelText = labelText;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Needs an already inflated root, since no inflate method exists here to produce one.
     */
    @NonNull
    public static DialogBookNoteBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break reports the missing view.
        int id;
        // A null from any lookup breaks out here with id still naming that view. For example, if
        // editNote is missing, the two input layouts and the later buttons are never searched, and
        // editNote's id is reported.
        missingId: {
            // firstButton is found under the dialogButton id, the same id the bottom-sheet list
            // binding uses for its button.
            id = ResourceIds.dialogButton;
            AccessibilityTextButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIds.firstDivider;
            View firstDivider = ViewBindings.findChildViewById(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }

            id = ResourceIds.secondDivider;
            View secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }

            id = ResourceIds.firstEditText;
            AppCompatEditText firstEditText = ViewBindings.findChildViewById(rootView, id);
            if (firstEditText == null) {
                break missingId;
            }

            id = ResourceIds.editNote;
            AppCompatEditText editNote = ViewBindings.findChildViewById(rootView, id);
            if (editNote == null) {
                break missingId;
            }

            // Each input layout is required by its own id, separately from the edit texts; the
            // binding does not tie an input layout to the edit text inside it.
            id = ResourceIds.firstInputLayout;
            TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }

            id = ResourceIds.secondInputLayout;
            TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }

            // secondButton comes from noteSecondButton, while splitParagraph below comes from
            // noteThirdButton.
            id = ResourceIds.noteSecondButton;
            AccessibilityTextButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResourceIds.noteThirdButton;
            AccessibilityTextButton splitParagraph = ViewBindings.findChildViewById(rootView, id);
            if (splitParagraph == null) {
                break missingId;
            }

            // labelText is found under the titleText id.
            id = ResourceIds.titleText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The cast to FrameLayout happens only after all ten lookups succeed, so a root of
            // another type throws ClassCastException here.
            return new DialogBookNoteBinding((FrameLayout) rootView, firstButton, firstDivider,
                    secondDivider, firstEditText, editNote, firstInputLayout,
                    secondInputLayout, secondButton, splitParagraph, labelText);
        }
        // Resolves the missing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
