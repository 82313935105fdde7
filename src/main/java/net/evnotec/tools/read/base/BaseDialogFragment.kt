/*
 * Base for the reader's dialogs. DialogFragment inflates the layout passed to it, and
 * onViewCreated then hands the view to the subclass's onFragmentCreated.
 */
package net.evnotec.tools.read.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment showing [layoutId]; subclasses set up their views in [onFragmentCreated].
 * With [adaptSoftKeyboard] the dialog resizes above the soft keyboard.
 */
abstract class BaseDialogFragment(
    @LayoutRes layoutId: Int,
    private val adaptSoftKeyboard: Boolean = false
) : DialogFragment(layoutId) {

    override fun onStart() {
        super.onStart()
        // Applied in onStart, when the dialog's window exists. If the dialog or its window is
        // null, nothing is set.
        if (adaptSoftKeyboard) {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
    }

    abstract fun onFragmentCreated(view: View, savedInstanceState: Bundle?)
}
