/*
 * Exposes a ScrollView, held in a public non-final field, as the root of a view binding.
 */
package net.evnotec.tools.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAddSourceBinding implements ViewBinding {
    @NonNull
    public ScrollView rootView;

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
