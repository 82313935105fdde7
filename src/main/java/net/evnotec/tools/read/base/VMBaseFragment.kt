/*
 * Base for the reader's fragments. Fragment inflates the layout from the id given to it, and
 * subclasses supply their view model and start their view setup in onFragmentViewCreated.
 */
package net.evnotec.tools.read.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * A reader fragment with its view model; its view work starts in [onFragmentViewCreated].
 */
abstract class VMBaseFragment<VM : ViewModel>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentViewCreated(view, savedInstanceState)
    }

    abstract fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?)
}
