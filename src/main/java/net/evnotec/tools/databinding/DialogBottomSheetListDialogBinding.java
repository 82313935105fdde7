/*
 * Gives typed access to a list dialog layout: a button, a RecyclerView and two text views under a
 * LinearLayout root. inflate builds the layout and hands the root to bind. bind casts the root
 * first, then finds the four children by id and throws at the first one missing, naming its id.
 * The root is stored twice, as both rootLayout and contentLayout.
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

import net.evnotec.tools.ui.weight.AccessibilityTextButton;

import resources.ResourceIds;
import resources.ResourceIds2;

public final class DialogBottomSheetListDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Set by bind to the same object as rootLayout, so changes made through either field act on
     * one view.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final AccessibilityTextButton button;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

    /**
     * Stores the views unchecked; bind passes the root for both of the first two parameters.
     */
    public DialogBottomSheetListDialogBinding(@NonNull LinearLayout rootLayout,
                                              @NonNull LinearLayout contentLayout,
                                              @NonNull AccessibilityTextButton button,
                                              @NonNull RecyclerView recyclerView,
                                              @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.button = button;
        this.recyclerView = recyclerView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent and without attaching; the caller places the returned root.
     */
    @NonNull
    public static DialogBottomSheetListDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so bind gets the layout root. With attachToParent true, parent
     * must be non-null or addView throws NullPointerException.
     */
    @NonNull
    public static DialogBottomSheetListDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResourceIds2.dialogBottomSheetListDialog, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogBottomSheetListDialogBinding.bind(root);
    }

    @NonNull
    public static DialogBottomSheetListDialogBinding bind(
            @NonNull View rootView) {
        // id is set before each lookup, so a break reports the missing view.
        int id;
        missingId: {
            // The cast happens before any lookup, unlike in the other bindings, so a root that is
            // not a LinearLayout throws ClassCastException even when a child is also missing.
            LinearLayout rootLayout = (LinearLayout) rootView;
            // The button is found under the dialogButton id.
            id = ResourceIds.dialogButton;
            AccessibilityTextButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds.listRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // firstText comes from the listText id, and secondText below from the titleText id.
            id = ResourceIds.listText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // rootLayout is passed twice, so contentLayout is the root itself rather than a
            // separate child found by id.
            return new DialogBottomSheetListDialogBinding(rootLayout, rootLayout, button,
                    recyclerView, firstText, secondText);
        }
        // Resolves the id of the first missing view to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
