/*
 * Callable that always returns the fragment it was constructed with.
 */
package net.evnotec.tools.tally

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
