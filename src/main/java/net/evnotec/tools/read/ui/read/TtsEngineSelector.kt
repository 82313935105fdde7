/*
 * Reacts to a pick in a TTS engine popup list: it closes the window, switches to the engine at the
 * chosen index, stores it in the shared selected reference and refreshes the book's speech rate.
 */
package net.evnotec.tools.read.ui.read

import android.widget.PopupWindow
import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ListeningBook
import ui.dismissDelayed

class TtsEngineSelector(
    private val window: PopupWindow,
    private val useNames: AtomicReference<Boolean?>,
    private val names: Array<String?>,
    private val list: ArrayList<String>,
    private val activity: ListeningBookActivity,
    private val selected: AtomicReference<String?>,
    private val book: Book,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        window.dismissDelayed()
        // Only a true useNames reads from names; null or false reads from list.
        val engineIdent = if (useNames.get() == true) names[index] else list[index]
        ListeningBook.changeTtsEngine(activity, engineIdent!!)
        selected.set(engineIdent)
        activity.updateSpeechRate(book, engineIdent)
    }
}
