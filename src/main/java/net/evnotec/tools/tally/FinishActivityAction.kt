/*
 * Callable that finishes the host activity of the given fragment.
 */
package net.evnotec.tools.tally

class FinishActivityAction(val fragment: TallyEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().finish()
    }
}
