/*
 * Rebuilds the listening-timer list in the TTS settings sheet each time its switch changes. When
 * the switch is on, the list has five minute entries; when it is off, the list has every option.
 * Picking an entry dismisses the dialog and passes a duration in milliseconds to
 * ListeningBook.addTime. It then stores the minutes in preferences or the chosen index on
 * ListeningBook.
 */
package net.evnotec.tools.read.ui.read

import android.content.SharedPreferences
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.evnotec.tools.databinding.LayoutBookTtsSettingBinding
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import resources.ResourceIds3

class TimerSwitchLambda(
    private val options: Array<String>,
    private val binding: LayoutBookTtsSettingBinding,
    private val preferences: SharedPreferences,
    private val activity: ListeningBookActivity,
    private val savedMinutes: Int,
    private val dialog: BottomSheetDialog
) : (Boolean) -> Unit {
    override fun invoke(enabledTime: Boolean) {
        // When the switch is on, options 2 to 6 become list entries 0 to 4.
        val items = options.toList().run {
            if (enabledTime) subList(
                2,
                7
            ) else this
        }
        binding.switchView.isChecked = enabledTime
        binding.message.visibility = if (enabledTime) View.VISIBLE else View.GONE
        if (!enabledTime && ListeningBook.selectedListeningTimerIndex == 0) {
            preferences.edit().putInt(activity.getString(ResourceIds3.settings_listening_book_timer), 0)
                .apply()
            ListeningBook.addTime(0)
        }
        val choice = if (enabledTime) {
            (if (savedMinutes == 90) items.size else savedMinutes / 15) - 1
        } else ListeningBook.selectedListeningTimerIndex
        val adapter = SingleChoiceAdapter(items.toTypedArray(), choice, 1004) {
            dialog.dismiss()
            //如果选中的是当前值则不做任何处理
            if (choice == it) return@SingleChoiceAdapter
            if (enabledTime) {
                // Entries 0 to 3 give 15, 30, 45 and 60 minutes, and entry 4 gives 90.
                val minutes = if (it == items.size - 1) 90 else (it + 1) * 15
                ListeningBook.addTime(minutes * 60 * 1000L)
                preferences.edit().putInt(activity.getString(ResourceIds3.settings_listening_book_timer), minutes)
                    .apply()
            } else {
                when (it) {
                    0 -> ListeningBook.addTime(0);
                    1 -> {
                        activity.binding.timerValue.text = items[it];
                        ListeningBook.addTime(-1)
                    };
                    // Entry 6 means 90 minutes. Other entries from 2 up map to (index-1)*15
                    // minutes, so entry 3 gives 30.
                    6 -> ListeningBook.addTime(6 * 15 * 60 * 1000L);
                    else -> ListeningBook.addTime((it - 1) * 15 * 60 * 1000L)
                }
                ListeningBook.selectedListeningTimerIndex = it
            }
        }
        binding.list.adapter = adapter
    }
}
