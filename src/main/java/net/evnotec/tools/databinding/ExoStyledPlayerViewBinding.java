package net.evnotec.tools.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** A view binding for the {@code exo_styled_player_view} layout. */
public final class ExoStyledPlayerViewBinding implements ViewBinding {
    /**
     * This field is not final and nothing here sets it, so getRoot returns null until it is
     * assigned.
     */
    public View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
