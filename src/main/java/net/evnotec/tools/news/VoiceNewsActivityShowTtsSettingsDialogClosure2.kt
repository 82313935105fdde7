/*
 * Reacts to the local or online TTS radio button being checked. It refills the shared
 * single-choice adapter with that mode's entries and keeps that mode's stored selection
 * highlighted. It also records in isLocalTts which mode is now active, so other code holding the
 * same AtomicReference can read it. Any other checked id is ignored.
 */
package net.evnotec.tools.news

import android.widget.RadioGroup
import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.R
import net.evnotec.tools.read.view.SingleChoiceAdapter

class VoiceNewsActivityShowTtsSettingsDialogClosure2(
    private val adapter: SingleChoiceAdapter,
    private val labels: Array<String>,
    private val choiceLocal: AtomicReference<Int?>,
    private val isLocalTts: AtomicReference<Boolean?>,
    private val onlineEntries: Array<String>,
    private val choiceOnline: AtomicReference<Int?>
) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.local_tts -> {
                // choiceLocal and choiceOnline must already hold a value, or the !! throws a
                // NullPointerException.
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
