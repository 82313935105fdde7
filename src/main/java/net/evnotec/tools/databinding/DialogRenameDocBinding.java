/*
 * Gives typed access to the dialog_rename_doc layout: an edit text, a TextInputLayout and a
 * confirm button under a ConstraintLayout root. inflate and inflateWithParent both end in bind,
 * which looks up the three children. bind either returns a binding holding them or throws naming
 * the first one missing.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.LayoutIds;
import resources.ResourceIds;

/** A view binding for the {@code dialog_rename_doc} layout. */
public final class DialogRenameDocBinding implements ViewBinding {
    /**
     * Set from the root given to bind after a cast, so that root must be a ConstraintLayout or
     * bind fails with a ClassCastException.
     */
    public final ConstraintLayout rootView;
    public final AppCompatEditText nameEditText;
    public final TextInputLayout nameLayout;
    public final AccessibilityTextButton confirmButton;

    public DialogRenameDocBinding(ConstraintLayout rootView, AppCompatEditText nameEditText, TextInputLayout nameLayout, AccessibilityTextButton confirmButton) {
        this.rootView = rootView;
        this.nameEditText = nameEditText;
        this.nameLayout = nameLayout;
        this.confirmButton = confirmButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Binds and inflates a new view hierarchy for the given inflater. */
    public static DialogRenameDocBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /** Binds and inflates a new view hierarchy for the given inflater and parent. */
    public static DialogRenameDocBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation, and attachment happens on
        // the next lines, so this returns the inflated root even when attachToParent is true.
        final View root = inflater.inflate(LayoutIds.dialog_rename_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from the given root view. */
    public static DialogRenameDocBinding bind(View rootView) {
        int id;
        // Lookups run in field order and stop at the first miss. id then holds that view's ID: for
        // example, rename_doc_name_layout when the edit text was found but the layout was not.
        missingId: {
            id = ResourceIds.rename_doc_name_edit_text;
            final AppCompatEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) break missingId;
            id = ResourceIds.rename_doc_name_layout;
            final TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) break missingId;
            id = ResourceIds.rename_doc_confirm_button;
            final AccessibilityTextButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            return new DialogRenameDocBinding((ConstraintLayout) rootView, nameEditText, nameLayout, confirmButton);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
