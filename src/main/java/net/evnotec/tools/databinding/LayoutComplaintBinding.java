/*
 * Holds typed references to the views of one LayoutIds.layoutComplaint tree. inflate builds the
 * tree and calls bind. bind looks up six children in order and throws a NullPointerException
 * naming the first one that is absent. Two fields read views under ids with other names: list
 * comes from ResourceIds.complaintList and countText from ResourceIds.labelText.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class LayoutComplaintBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatEditText contentEditor;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView countText;

    /**
     * The parameter order differs from the field declarations and matches the lookup order in
     * bind. A changed order compiles only where types line up, so closeImage and submitButton
     * cannot be swapped by mistake, but any two View-typed arguments of the same class could be.
     */
    public LayoutComplaintBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView closeImage,
                                  @NonNull Button submitButton, @NonNull RecyclerView list,
                                  @NonNull AppCompatEditText contentEditor, @NonNull TextView countText,
                                  @NonNull FrameLayout container) {
        this.rootLayout = rootLayout;
        this.closeImage = closeImage;
        this.submitButton = submitButton;
        this.list = list;
        this.contentEditor = contentEditor;
        this.countText = countText;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root that bind cast from the inflated view.
        return rootLayout;
    }

    @NonNull
    public static LayoutComplaintBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutComplaintBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; actual attaching depends on the flag below.
        View root = inflater.inflate(LayoutIds.layoutComplaint, parent, false);
        // attachToParent true with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws with the root already in parent.
        return bind(root);
    }

    @NonNull
    public static LayoutComplaintBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a break reports the view that was missing.
        int id;
        // Any break leaves this block before its return and falls into the exception code after
        // it.
        missingId:
        {
            id = ResourceIds.closeImage;
            ImageView close_image = ViewBindings.findChildViewById(rootView, id);
            if (close_image == null) {
                break missingId;
            }

            id = ResourceIds.submitButton;
            Button submit_button = ViewBindings.findChildViewById(rootView, id);
            if (submit_button == null) {
                break missingId;
            }

            // The view under ResourceIds.complaintList becomes the list field.
            id = ResourceIds.complaintList;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ResourceIds.contentEditor;
            AppCompatEditText content_editor = ViewBindings.findChildViewById(rootView, id);
            if (content_editor == null) {
                break missingId;
            }

            // countText reads ResourceIds.labelText; the same constant is looked up in other
            // layouts, which works because each search covers only this root's tree.
            id = ResourceIds.labelText;
            TextView count_text = ViewBindings.findChildViewById(rootView, id);
            if (count_text == null) {
                break missingId;
            }

            // The view under ResourceIds.container must be a FrameLayout in this layout, or the
            // implicit cast throws ClassCastException.
            id = ResourceIds.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all six lookups succeed.
            return new LayoutComplaintBinding((ConstraintLayout) rootView, close_image, submit_button,
                    list, content_editor, count_text, container);
        }
        // For example, if the close image and submit button are found but the list is not, id
        // still holds ResourceIds.complaintList, and its resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
