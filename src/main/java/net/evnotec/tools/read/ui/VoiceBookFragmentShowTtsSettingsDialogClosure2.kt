/*
 * Switches a single-choice list between two sets of labels when a button in a radio group is
 * checked. The local button shows labels with the stored local choice, and the online button shows
 * onlineEntries with the stored online choice. Each button also records in isLocalTts which mode
 * is now active. The AtomicReferences are shared with the code that built this listener, so both
 * choices must hold a value before any switch.
 */
package net.evnotec.tools.read.ui

import android.widget.RadioGroup

import java.util.concurrent.atomic.AtomicReference

import net.evnotec.tools.R
import net.evnotec.tools.read.view.SingleChoiceAdapter

class VoiceBookFragmentShowTtsSettingsDialogClosure2(
        private val adapter: SingleChoiceAdapter,
        private val labels: Array<String>,
        private val choiceLocal: AtomicReference<Int?>,
        private val isLocalTts: AtomicReference<Boolean?>,
        private val onlineEntries: Array<String>,
        private val choiceOnline: AtomicReference<Int?>
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other checked id leaves the adapter and the flag unchanged.
        when (checkedId) {
            R.id.local_tts -> {
                adapter.notifyItemsChanged(labels, choiceLocal.get()!!)
                isLocalTts.set(true)
            }
            R.id.online_tts -> {
                adapter.notifyItemsChanged(onlineEntries, choiceOnline.get()!!)
                isLocalTts.set(false)
            }
        }
    }
}
