/*
 * Exposes a Chip, held in a public non-final field, as the root of a view binding.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

public final class ChipFilterItemBinding implements ViewBinding {
    @NonNull
    public Chip rootView;

    @NonNull
    @Override
    public Chip getRoot() {
        return rootView;
    }
}
