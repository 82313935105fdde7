/*
 * Holds the selected day as a yyyyMMdd string plus an hour, and publishes the repository's lunar
 * result or error through LiveData for the activity to observe. selectDate updates both fields and
 * starts a load.
 */
package net.evnotec.tools.misc.lunar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util2.DateUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.vo.LunarCalendarData

@HiltViewModel
class LunarCalendarViewModel @Inject constructor(private val repository: MiscRepository) : ViewModel() {
    val date = MutableLiveData<String>()
    val hour = MutableLiveData<Int>()
    val lunarData = MutableLiveData<LunarCalendarData>()
    val errorMessage = MutableLiveData<String>()

    private fun loadLunar(date: String) {
        repository.getLunar(date, { lunarData.value = it }, { errorMessage.value = it })
    }

    fun getSelectedTimeMillis(): Long {
        if (date.value == null) return System.currentTimeMillis()
        val time = DateUtils.parseTime(date.value, "yyyyMMdd")
        // A missing or negative hour is replaced by the current hour. For example, 20240305 with
        // hour -1 at 14:xx gives midnight plus 14 hours.
        return time + ((hour.value ?: -1).let { if (it < 0) Date().hours else it } * 3600 * 1000L)
    }

    fun selectDate(date: String, hour: Int = -1) {
        this.date.value = date
        this.hour.value = hour
        loadLunar(date)
    }
}
