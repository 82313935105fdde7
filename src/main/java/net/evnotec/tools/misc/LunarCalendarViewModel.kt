/*
 * Holds the selected day as a yyyyMMdd string and fetches its lunar data through MiscRepository.
 * The result or an error message is published through LiveData for the activity to observe.
 */
package net.evnotec.tools.misc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.vo.LunarCalendarData

class LunarCalendarViewModel : ViewModel() {
    private val repository = MiscRepository()

    val date = MutableLiveData<String>()
    val lunarCalendar = MutableLiveData<LunarCalendarData>()
    val error = MutableLiveData<String>()

    fun setDate(date: String) {
        this.date.value = date
        requestData(date)
    }

    fun requestData(time: String) {
        repository.getLunar(time, {
            lunarCalendar.value = it
        }, {
            error.value = it
        })
    }

    /**
     * Falls back to the current time when no date has been set yet, so callers still get a usable
     * timestamp.
     */
    fun selectDateMillis(): Long {
        if (date.value == null) {
            return System.currentTimeMillis()
        }
        return TimeUtils.getTimeFromString(date.value, "yyyyMMdd")
    }
}
