package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** A view binding for the {@code dialog_tts_speed_selector} layout. */
public final class DialogTtsSpeedSelectorBinding implements ViewBinding {
    /**
     * This field is not final and nothing here sets it, so getRoot returns null until a caller
     * assigns it.
     */
    public LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
