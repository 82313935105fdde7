/*
 * Plays the ListeningBook entry at the given index and passes 0 as the third argument.
 */
package net.evnotec.tools.read.ui.read

import net.evnotec.tools.read.model.ListeningBook

class PlayAtIndexLambda(private val activity: ListeningBookActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        ListeningBook.play(activity, index, 0)
    }
}
