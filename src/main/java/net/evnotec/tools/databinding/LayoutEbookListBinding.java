/*
 * Holds typed references to the views of one LayoutIds.layoutEbookList tree. inflate builds the
 * tree and calls bind. bind looks up four children in order and throws a NullPointerException
 * naming the first one that is absent. Most fields read ids with other names: coverImage comes
 * from ResourceIds.actionButton, emptyText from ResourceIds.labelText and emptyLayout from
 * ResourceIds.container.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

public final class LayoutEbookListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ConstraintLayout emptyLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView emptyText;

    /**
     * The parameters follow the lookup order in bind; their four distinct types mean a reordering
     * fails to compile.
     */
    public LayoutEbookListBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView coverImage,
                                  @NonNull RecyclerView list, @NonNull TextView emptyText,
                                  @NonNull ConstraintLayout emptyLayout) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.list = list;
        this.emptyText = emptyText;
        this.emptyLayout = emptyLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root that bind cast from the inflated view.
        return rootLayout;
    }

    @NonNull
    public static LayoutEbookListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEbookListBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only decides the root's layout params.
        View root = inflater.inflate(LayoutIds.layoutEbookList, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws with the root already in parent.
        return bind(root);
    }

    @NonNull
    public static LayoutEbookListBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a break reports the view that was missing.
        int id;
        missingId:
        {
            // The view under ResourceIds.actionButton becomes coverImage and must be an ImageView,
            // or the cast throws.
            id = ResourceIds.actionButton;
            ImageView cover_image = ViewBindings.findChildViewById(rootView, id);
            if (cover_image == null) {
                break missingId;
            }

            id = ResourceIds.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ResourceIds.labelText;
            TextView empty_text = ViewBindings.findChildViewById(rootView, id);
            if (empty_text == null) {
                break missingId;
            }

            id = ResourceIds.container;
            // The view under ResourceIds.container must be a ConstraintLayout in this layout.
            ConstraintLayout empty_layout = ViewBindings.findChildViewById(rootView, id);
            if (empty_layout == null) {
                break missingId;
            }

            return new LayoutEbookListBinding((LinearLayout) rootView, cover_image, list,
                    empty_text, empty_layout);
        }
        // For example, if the cover image and list are found but the empty text is not, id still
        // holds ResourceIds.labelText, and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
