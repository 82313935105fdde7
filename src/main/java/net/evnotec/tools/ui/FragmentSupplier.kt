package net.evnotec.tools.ui

import androidx.fragment.app.Fragment

/**
 * Fragment supplier for lazy delegate
 */
class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment instance on every call.
     */
    override fun invoke(): Fragment = fragment
}
