package net.evnotec.tools.tally

import androidx.fragment.app.Fragment

/**
 * Supplies a fixed fragment for lazy lookups.
 */
class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
