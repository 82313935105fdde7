package net.evnotec.tools.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** A view binding for the {@code dialog_more_actions} layout. */
public final class DialogMoreActionsBinding implements ViewBinding {
    /**
     * This field is not final and nothing here sets it, so getRoot returns null until a caller
     * assigns it.
     */
    public ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
