/*
 * Holds direct references to the views of one inflated LayoutIds.layoutBookNotes tree, so callers
 * reach each view without repeated lookups. Both inflate overloads build the tree and pass it to
 * bind. bind finds seven child views by id in a fixed order and hands them, with the root, to the
 * constructor. If any lookup comes back null, bind stops at that view and throws a
 * NullPointerException naming its resource, so a binding is returned only when every field can be
 * filled.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class LayoutBookNotesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView emptyNotes;

    @NonNull
    public final EditText noteEditor;

    @NonNull
    public final RecyclerView notes;

    @NonNull
    public final TextView titleView;

    /**
     * The parameters follow a different order from the field declarations. titleView and
     * emptyNotes are both TextView, so swapping those two arguments still compiles but binds each
     * field to the other view.
     */
    public LayoutBookNotesBinding(@NonNull ConstraintLayout rootLayout,
                                  @NonNull TextView titleView,
                                  @NonNull View divider,
                                  @NonNull EditText noteEditor,
                                  @NonNull TextView emptyNotes,
                                  @NonNull ImageView coverImage,
                                  @NonNull RecyclerView notes,
                                  @NonNull ConstraintLayout bottomLayout) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.divider = divider;
        this.noteEditor = noteEditor;
        this.emptyNotes = emptyNotes;
        this.coverImage = coverImage;
        this.notes = notes;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Returns the same ConstraintLayout that was passed to the constructor as the top of the bound
     * tree.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutBookNotesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBookNotesBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params that
        // suit the parent's type without adding the view; attaching is done separately below, only
        // on request.
        View root = inflater.inflate(LayoutIds.layoutBookNotes, parent, false);
        // When attachToParent is true, parent must be non-null; with a null parent, addView throws
        // a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing view throws only after the root has already
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static LayoutBookNotesBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a break reports the view that was missing.
        int id;
        // A break from anywhere in this block skips the return and lands on the error code after
        // the block; the block can only be left through a break or the return at its end.
        missingId:
        {
            id = ResourceIds.titleView;
            // findChildViewById returns null when no view with this id is found, which triggers
            // the break. A view of another type under this id instead fails the implicit cast with
            // a ClassCastException.
            TextView title_view = ViewBindings.findChildViewById(rootView, id);
            if (title_view == null) {
                break missingId;
            }

            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.noteEditor;
            EditText note_editor = ViewBindings.findChildViewById(rootView, id);
            if (note_editor == null) {
                break missingId;
            }

            id = ResourceIds.emptyNotes;
            TextView empty_view = ViewBindings.findChildViewById(rootView, id);
            if (empty_view == null) {
                break missingId;
            }

            id = ResourceIds.coverImage;
            ImageView cover_image = ViewBindings.findChildViewById(rootView, id);
            if (cover_image == null) {
                break missingId;
            }

            id = ResourceIds.notes;
            RecyclerView notes_list = ViewBindings.findChildViewById(rootView, id);
            if (notes_list == null) {
                break missingId;
            }

            id = ResourceIds.bottomLayout;
            ConstraintLayout bottom_layout = ViewBindings.findChildViewById(rootView, id);
            if (bottom_layout == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, so a layout whose top view has
            // another type throws ClassCastException after every lookup has succeeded.
            return new LayoutBookNotesBinding((ConstraintLayout) rootView, title_view, divider,
                    note_editor, empty_view, cover_image, notes_list, bottom_layout);
        }
        // Turns the id of the first failed lookup into its resource name for the message. For
        // example, if the title and divider are found but the note editor is not, id still holds
        // ResourceIds.noteEditor, and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
