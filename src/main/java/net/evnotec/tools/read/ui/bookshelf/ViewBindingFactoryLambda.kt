/*
 * Binds FragmentBookLastedBinding to a fragment's existing view. requireView throws if the
 * fragment has no view, which is the case before creation and after destruction.
 */
package net.evnotec.tools.read.ui.bookshelf

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import net.evnotec.tools.databinding.FragmentBookLastedBinding

class ViewBindingFactoryLambda : (Fragment) -> FragmentBookLastedBinding {

    override fun invoke(fragment: Fragment): FragmentBookLastedBinding {
        return FragmentBookLastedBinding.bind(fragment.requireView())
    }
}
